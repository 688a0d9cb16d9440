/*
 * Binds a row for an offline download in progress, exposing a check box, a cover, an inner
 * list-item layout, progress bar and text, size-and-speed text, a status icon inside a wrapper,
 * status text, sub text and title. Either inflate overload inflates unattached, optionally
 * attaches the view, and passes the root to bind. bind performs eleven lookups in a fixed order,
 * each one able to end the search. The constructor runs only after all eleven lookups have
 * succeeded, so a returned binding never holds a null field.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;
import com.belmenia.app.R;

/**
 * Binding for the R.layout.m1 row, with eleven required children under a LinearLayout root; all
 * fields are non-null after bind.
 */
public final class ItemOfflineDownloadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView sizeSpeedText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final FrameLayout statusIconWrap;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView sub;

  @NonNull
  public final TextView title;

  private ItemOfflineDownloadingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull ImageView cover,
      @NonNull LinearLayout listItem, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull TextView sizeSpeedText,
      @NonNull ImageView statusIcon, @NonNull FrameLayout statusIconWrap,
      @NonNull TextView statusText, @NonNull TextView sub, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.cover = cover;
    this.listItem = listItem;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.sizeSpeedText = sizeSpeedText;
    this.statusIcon = statusIcon;
    this.statusIconWrap = statusIconWrap;
    this.statusText = statusText;
    this.sub = sub;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that bind receives the row root, while parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.m1, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineDownloadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step overwrites id before its lookup, so on failure id names exactly the first of the
    // eleven lookups that returned null.
    missingId: {
      id = R.id.G1;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.Z1;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.M4;
      // listItem is searched for below the root, so it is a separate LinearLayout from the one
      // getRoot() returns.
      LinearLayout listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.q6;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.s6;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.e8;
      TextView sizeSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (sizeSpeedText == null) {
        break missingId;
      }

      id = R.id.q8;
      // statusIcon and statusIconWrap are looked up independently by their own ids. Nothing here
      // checks that the icon sits inside the wrap.
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.r8;
      // A view with this id that is not a FrameLayout throws ClassCastException here instead of
      // producing the missing-view message.
      FrameLayout statusIconWrap = ViewBindings.findChildViewById(rootView, id);
      if (statusIconWrap == null) {
        break missingId;
      }

      id = R.id.s8;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.v8;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      // R.id.T8 and R.id.G1 are also used by other item bindings; the search here reaches only
      // this root's descendants.
      id = R.id.T8;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. That is checked only after all eleven
      // children are found.
      return new ItemOfflineDownloadingBinding((LinearLayout) rootView, checkbox, cover, listItem,
          progressBar, progressText, sizeSpeedText, statusIcon, statusIconWrap, statusText, sub,
          title);
    }
    // Builds the exception message from the name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
