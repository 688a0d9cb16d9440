/*
 * Gives typed access to a CardView grid cell with a comicCover ImageView and a comicTitle
 * TextView. The inflate overloads inflate the card and pass it to bind, which looks both children
 * up, cover first. It returns a binding only when both exist.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;
import com.belmenia.app.R;

public final class ItemComicGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView comicCover;

  @NonNull
  public final TextView comicTitle;

  private ItemComicGridBinding(@NonNull CardView rootView, @NonNull ImageView comicCover,
      @NonNull TextView comicTitle) {
    this.rootView = rootView;
    this.comicCover = comicCover;
    this.comicTitle = comicTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComicGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComicGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.K0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComicGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A lookup that returns null breaks out of the block with id still holding that view's id,
      // for the error message.
      id = R.id.P1;
      ImageView comicCover = ViewBindings.findChildViewById(rootView, id);
      if (comicCover == null) {
        break missingId;
      }

      id = R.id.R1;
      TextView comicTitle = ViewBindings.findChildViewById(rootView, id);
      if (comicTitle == null) {
        break missingId;
      }

      // The cast needs a CardView root; bind on a view of another type throws ClassCastException.
      return new ItemComicGridBinding((CardView) rootView, comicCover, comicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
