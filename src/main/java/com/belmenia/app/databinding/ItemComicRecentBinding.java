/*
 * Gives typed access to a CardView card with comicCover, comicProgress and comicTitle: the grid
 * card's cover and title ids plus a progress text view. inflate builds the card and bind looks the
 * three children up in that order. It returns the binding only when all are found.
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

public final class ItemComicRecentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView comicCover;

  @NonNull
  public final TextView comicProgress;

  @NonNull
  public final TextView comicTitle;

  private ItemComicRecentBinding(@NonNull CardView rootView, @NonNull ImageView comicCover,
      @NonNull TextView comicProgress, @NonNull TextView comicTitle) {
    this.rootView = rootView;
    this.comicCover = comicCover;
    this.comicProgress = comicProgress;
    this.comicTitle = comicTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComicRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComicRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the card itself, which bind needs; addView
    // then attaches it when asked, requiring a non-null parent.
    View root = inflater.inflate(R.layout.L0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComicRecentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.P1;
      ImageView comicCover = ViewBindings.findChildViewById(rootView, id);
      if (comicCover == null) {
        break missingId;
      }

      // If comicCover is present but this view is missing, the exception names this id, since id
      // is set just before the lookup.
      id = R.id.Q1;
      TextView comicProgress = ViewBindings.findChildViewById(rootView, id);
      if (comicProgress == null) {
        break missingId;
      }

      id = R.id.R1;
      TextView comicTitle = ViewBindings.findChildViewById(rootView, id);
      if (comicTitle == null) {
        break missingId;
      }

      return new ItemComicRecentBinding((CardView) rootView, comicCover, comicProgress, comicTitle);
    }
    // Only reached from a break, so id is the first id whose lookup gave null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
