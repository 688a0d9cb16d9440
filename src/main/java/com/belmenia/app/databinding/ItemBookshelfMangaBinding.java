/*
 * Binds layout R.layout.A0, a CardView root holding twelve child views: a LinearLayout, a
 * ShapeableImageView, a FrameLayout and nine TextViews, each kept in a public final field. inflate
 * creates the tree and hands it to bind, and bind can also be called on a tree built elsewhere.
 * bind resolves the twelve children strictly in field order and calls the private constructor only
 * after every lookup has succeeded. As a result, a partly bound instance cannot exist, and callers
 * read views straight off the fields without further lookups.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belmenia.app.R;

public final class ItemBookshelfMangaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout lastReadBadgeContainer;

  @NonNull
  public final TextView lastReadChapter;

  @NonNull
  public final TextView mangaAuthor;

  @NonNull
  public final ShapeableImageView mangaCover;

  @NonNull
  public final TextView mangaDescription;

  @NonNull
  public final TextView mangaStatus;

  @NonNull
  public final TextView mangaTitle;

  @NonNull
  public final TextView selectionCheck;

  @NonNull
  public final FrameLayout selectionOverlay;

  @NonNull
  public final TextView tvLastReadLabel;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView updateTimeText;

  /**
   * Private, so instances come only from bind, after all twelve views have been found non-null.
   */
  private ItemBookshelfMangaBinding(@NonNull CardView rootView,
      @NonNull LinearLayout lastReadBadgeContainer, @NonNull TextView lastReadChapter,
      @NonNull TextView mangaAuthor, @NonNull ShapeableImageView mangaCover,
      @NonNull TextView mangaDescription, @NonNull TextView mangaStatus,
      @NonNull TextView mangaTitle, @NonNull TextView selectionCheck,
      @NonNull FrameLayout selectionOverlay, @NonNull TextView tvLastReadLabel,
      @NonNull TextView tvState, @NonNull TextView updateTimeText) {
    this.rootView = rootView;
    this.lastReadBadgeContainer = lastReadBadgeContainer;
    this.lastReadChapter = lastReadChapter;
    this.mangaAuthor = mangaAuthor;
    this.mangaCover = mangaCover;
    this.mangaDescription = mangaDescription;
    this.mangaStatus = mangaStatus;
    this.mangaTitle = mangaTitle;
    this.selectionCheck = selectionCheck;
    this.selectionOverlay = selectionOverlay;
    this.tvLastReadLabel = tvLastReadLabel;
    this.tvState = tvState;
    this.updateTimeText = updateTimeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookshelfMangaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookshelfMangaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent for layout parameters but not attached. It is added
    // afterwards only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.A0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookshelfMangaBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      // The lookup order decides which id an error names. With R.id.G4 present but both R.id.H4
      // and R.id.Gc absent, the break happens at R.id.H4, and R.id.Gc is never searched.
      id = R.id.G4;
      LinearLayout lastReadBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastReadBadgeContainer == null) {
        break missingId;
      }

      id = R.id.H4;
      TextView lastReadChapter = ViewBindings.findChildViewById(rootView, id);
      if (lastReadChapter == null) {
        break missingId;
      }

      id = R.id.g5;
      TextView mangaAuthor = ViewBindings.findChildViewById(rootView, id);
      if (mangaAuthor == null) {
        break missingId;
      }

      id = R.id.j5;
      // The found view is cast to the variable's declared type. A view of another class under
      // R.id.j5 would therefore fail with ClassCastException instead of the missing-view error.
      ShapeableImageView mangaCover = ViewBindings.findChildViewById(rootView, id);
      if (mangaCover == null) {
        break missingId;
      }

      id = R.id.k5;
      TextView mangaDescription = ViewBindings.findChildViewById(rootView, id);
      if (mangaDescription == null) {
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

      id = R.id.W7;
      TextView selectionCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectionCheck == null) {
        break missingId;
      }

      id = R.id.X7;
      FrameLayout selectionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (selectionOverlay == null) {
        break missingId;
      }

      id = R.id.La;
      TextView tvLastReadLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLastReadLabel == null) {
        break missingId;
      }

      id = R.id.Wb;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.Gc;
      TextView updateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeText == null) {
        break missingId;
      }

      // The root passed to bind must be a CardView. A different root type fails at this cast even
      // when all twelve children exist.
      return new ItemBookshelfMangaBinding((CardView) rootView, lastReadBadgeContainer,
          lastReadChapter, mangaAuthor, mangaCover, mangaDescription, mangaStatus, mangaTitle,
          selectionCheck, selectionOverlay, tvLastReadLabel, tvState, updateTimeText);
    }
    // id still holds the value set just before the failed lookup. The message therefore names that
    // view, in the package:type/name form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
