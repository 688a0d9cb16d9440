/*
 * Binds layout R.layout.f1, a LinearLayout root, to eleven child views: eight TextViews, a
 * ShapeableImageView, a LinearLayout and a FrameLayout. Both inflate overloads funnel into bind,
 * which looks the children up one by one in field order and calls the private constructor only
 * when all eleven are found. The differently typed views all go through the same generic
 * findChildViewById call, which returns the type the receiving variable declares. A view of
 * another class under one of these ids throws ClassCastException at that assignment, and any
 * absent id stops bind with a NullPointerException carrying that id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belmenia.app.R;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.G4 and typed LinearLayout, so bind needs a LinearLayout under that id, not
   * just any view.
   */
  @NonNull
  public final LinearLayout lastReadBadgeContainer;

  @NonNull
  public final TextView lastReadChapter;

  @NonNull
  public final TextView mangaAuthor;

  /**
   * A Material ShapeableImageView found under R.id.j5; bind requires that exact class under that
   * id.
   */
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

  /**
   * A FrameLayout found under R.id.X7, looked up right after selectionCheck at W7.
   */
  @NonNull
  public final FrameLayout selectionOverlay;

  @NonNull
  public final TextView tvLastReadLabel;

  @NonNull
  public final TextView tvState;

  /**
   * Private; it takes the eleven views in the same order in which bind finds them.
   */
  private ItemHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lastReadBadgeContainer, @NonNull TextView lastReadChapter,
      @NonNull TextView mangaAuthor, @NonNull ShapeableImageView mangaCover,
      @NonNull TextView mangaDescription, @NonNull TextView mangaStatus,
      @NonNull TextView mangaTitle, @NonNull TextView selectionCheck,
      @NonNull FrameLayout selectionOverlay, @NonNull TextView tvLastReadLabel,
      @NonNull TextView tvState) {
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done separately, so the value passed to
    // bind is the inflated root.
    View root = inflater.inflate(R.layout.f1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each of the eleven checks sets id before its lookup, so a break always carries the id that
    // failed. For example, if G4 is present but H4 is not, the message names H4 and the views
    // after it in the order are not looked up.
    missingId: {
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

      // Reached only after all eleven lookups pass; the root must be a LinearLayout for this cast
      // to succeed.
      return new ItemHistoryBinding((LinearLayout) rootView, lastReadBadgeContainer,
          lastReadChapter, mangaAuthor, mangaCover, mangaDescription, mangaStatus, mangaTitle,
          selectionCheck, selectionOverlay, tvLastReadLabel, tvState);
    }
    // The numeric id becomes a resource name through rootView's Resources before the
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
