/*
 * Binds a local episode row, exposing a check box, a cover image, size text with its progress bar,
 * and status, title and watched-progress texts. Inflation always ends in bind. bind looks up the
 * eight children in a fixed order and either builds the binding with all of them or throws an
 * exception naming the first id not found. Because every field is final, a binding stays tied to
 * the views of the root it was made from.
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
 * Binding for the R.layout.j1 row: eight required children under a LinearLayout root, each
 * non-null once bind returns.
 */
public final class ItemLocalEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ImageView downCover;

  @NonNull
  public final TextView jiming;

  @NonNull
  public final TextView size;

  @NonNull
  public final ProgressBar sizeProgress;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchedProgress;

  private ItemLocalEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull ImageView downCover, @NonNull TextView jiming,
      @NonNull TextView size, @NonNull ProgressBar sizeProgress, @NonNull TextView status,
      @NonNull TextView title, @NonNull TextView watchedProgress) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.downCover = downCover;
    this.jiming = jiming;
    this.size = size;
    this.sizeProgress = sizeProgress;
    this.status = status;
    this.title = title;
    this.watchedProgress = watchedProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocalEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached so that the root passed to bind is always the row itself,
    // with the parent used only for layout params.
    View root = inflater.inflate(R.layout.j1, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalEpisodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still
    // holding the failing id. For example, if the check box and cover are found but R.id.F4 is
    // not, id equals R.id.F4 when the block exits.
    missingId: {
      // R.id.G1, v2, c8, d8 and T8 are also looked up by other item bindings; each search covers
      // only its own root's descendants.
      id = R.id.G1;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.v2;
      ImageView downCover = ViewBindings.findChildViewById(rootView, id);
      if (downCover == null) {
        break missingId;
      }

      id = R.id.F4;
      TextView jiming = ViewBindings.findChildViewById(rootView, id);
      if (jiming == null) {
        break missingId;
      }

      id = R.id.c8;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.d8;
      // Each lookup's result is cast to the declared field type. A view with this id that is not a
      // ProgressBar throws ClassCastException rather than falling through to the missing-view
      // error.
      ProgressBar sizeProgress = ViewBindings.findChildViewById(rootView, id);
      if (sizeProgress == null) {
        break missingId;
      }

      id = R.id.o8;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.T8;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.Xc;
      TextView watchedProgress = ViewBindings.findChildViewById(rootView, id);
      if (watchedProgress == null) {
        break missingId;
      }

      // Reached only when all eight lookups have returned non-null. The root must also be a
      // LinearLayout or the cast throws.
      return new ItemLocalEpisodeBinding((LinearLayout) rootView, checkbox, downCover, jiming, size,
          sizeProgress, status, title, watchedProgress);
    }
    // Reports the full resource name of whichever id was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
