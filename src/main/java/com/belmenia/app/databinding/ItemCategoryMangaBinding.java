/*
 * Binds layout R.layout.C0, a CardView root with a ShapeableImageView and five TextViews held as
 * final fields. inflate creates the tree and delegates to bind. bind resolves the six children in
 * a fixed order and builds the binding only after all of them are found. The ids g5, j5, k5, o5
 * and p5 are the same ones ItemBookshelfMangaBinding looks up, so changing any of those ids in the
 * layouts affects both bindings.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belmenia.app.R;

public final class ItemCategoryMangaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView mangaAuthor;

  @NonNull
  public final ShapeableImageView mangaCover;

  @NonNull
  public final TextView mangaDescription;

  @NonNull
  public final TextView mangaNewChapter;

  @NonNull
  public final TextView mangaStatus;

  @NonNull
  public final TextView mangaTitle;

  private ItemCategoryMangaBinding(@NonNull CardView rootView, @NonNull TextView mangaAuthor,
      @NonNull ShapeableImageView mangaCover, @NonNull TextView mangaDescription,
      @NonNull TextView mangaNewChapter, @NonNull TextView mangaStatus,
      @NonNull TextView mangaTitle) {
    this.rootView = rootView;
    this.mangaAuthor = mangaAuthor;
    this.mangaCover = mangaCover;
    this.mangaDescription = mangaDescription;
    this.mangaNewChapter = mangaNewChapter;
    this.mangaStatus = mangaStatus;
    this.mangaTitle = mangaTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryMangaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryMangaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation. Attaching is a separate addView
    // step that runs only when attachToParent is true and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.C0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryMangaBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.g5;
      TextView mangaAuthor = ViewBindings.findChildViewById(rootView, id);
      if (mangaAuthor == null) {
        break missingId;
      }

      id = R.id.j5;
      ShapeableImageView mangaCover = ViewBindings.findChildViewById(rootView, id);
      if (mangaCover == null) {
        break missingId;
      }

      id = R.id.k5;
      TextView mangaDescription = ViewBindings.findChildViewById(rootView, id);
      if (mangaDescription == null) {
        break missingId;
      }

      // R.id.n5 is looked up between R.id.k5 and R.id.o5. If R.id.n5 and R.id.p5 are both absent,
      // the message names R.id.n5, and R.id.o5 and R.id.p5 are not searched.
      id = R.id.n5;
      TextView mangaNewChapter = ViewBindings.findChildViewById(rootView, id);
      if (mangaNewChapter == null) {
        break missingId;
      }

      id = R.id.o5;
      TextView mangaStatus = ViewBindings.findChildViewById(rootView, id);
      if (mangaStatus == null) {
        break missingId;
      }

      id = R.id.p5;
      TextView mangaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mangaTitle == null) {
        break missingId;
      }

      // The root handed to bind must be a CardView. The cast fails with ClassCastException
      // otherwise, even when all six children exist.
      return new ItemCategoryMangaBinding((CardView) rootView, mangaAuthor, mangaCover,
          mangaDescription, mangaNewChapter, mangaStatus, mangaTitle);
    }
    // id keeps the last value assigned before the break, so the resource name belongs to the first
    // view in lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
