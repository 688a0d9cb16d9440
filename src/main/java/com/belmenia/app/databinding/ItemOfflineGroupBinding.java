/*
 * Binds a group row in the offline list: a check box, a count text, a cover, size text with a
 * progress bar, and a title. inflate inflates unattached, attaches to the parent only when asked,
 * and then calls bind. bind checks the six children in a fixed order, throws an exception naming
 * the first id not found, and otherwise builds the binding. Its fields overlap the local episode
 * binding's, and the matching fields are looked up under the same ids.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for the R.layout.n1 group row: six required children under a LinearLayout root.
 */
public final class ItemOfflineGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView downCover;

  @NonNull
  public final TextView size;

  @NonNull
  public final ProgressBar sizeProgress;

  @NonNull
  public final TextView title;

  private ItemOfflineGroupBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull TextView count, @NonNull ImageView downCover,
      @NonNull TextView size, @NonNull ProgressBar sizeProgress, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.count = count;
    this.downCover = downCover;
    this.size = size;
    this.sizeProgress = sizeProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument leaves attaching to the step below, so bind always receives the group row
    // itself.
    View root = inflater.inflate(R.layout.n1, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The order is check box, count, cover, size, size progress, then title. For example, if both
    // R.id.Y1 and R.id.T8 are absent, the message names R.id.Y1.
    missingId: {
      id = R.id.G1;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.Y1;
      // A view with this id must be a TextView; any other type throws ClassCastException on
      // assignment.
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.v2;
      ImageView downCover = ViewBindings.findChildViewById(rootView, id);
      if (downCover == null) {
        break missingId;
      }

      id = R.id.c8;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.d8;
      ProgressBar sizeProgress = ViewBindings.findChildViewById(rootView, id);
      if (sizeProgress == null) {
        break missingId;
      }

      id = R.id.T8;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups have succeeded, and only if the root is a LinearLayout.
      return new ItemOfflineGroupBinding((LinearLayout) rootView, checkbox, count, downCover, size,
          sizeProgress, title);
    }
    // Resolves the failing id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
