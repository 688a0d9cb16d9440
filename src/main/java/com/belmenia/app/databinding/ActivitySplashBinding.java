/*
 * Binds the views of one layout the same way as the settings binding. inflate inflates the layout
 * and delegates to bind, bind resolves each child by ID and throws on the first one missing, and
 * the private constructor stores the results in final fields. Unlike the other fields, rootSplash
 * is not looked up but is the root itself, so it and getRoot always refer to the same
 * ConstraintLayout.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the same object as rootView, reachable either through this field or through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootSplash;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVersion;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull ImageView ivLogo, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rootSplash, @NonNull TextView tvAppName, @NonNull TextView tvError,
      @NonNull TextView tvStatus, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivLogo = ivLogo;
    this.progressBar = progressBar;
    this.rootSplash = rootSplash;
    this.tvAppName = tvAppName;
    this.tvError = tvError;
    this.tvStatus = tvStatus;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout parameters here, and attaching is
    // done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.A, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.x0;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.k4;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.q6;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root needs no lookup, and findChildViewById would not find it anyway because it
      // searches only below the root. This cast runs before the remaining lookups, so a root that
      // is not a ConstraintLayout throws a ClassCastException here even if later children are
      // missing.
      ConstraintLayout rootSplash = (ConstraintLayout) rootView;

      id = R.id.J9;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.ua;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.Xb;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.nc;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, btnRetry, ivLogo, progressBar,
          rootSplash, tvAppName, tvError, tvStatus, tvVersion);
    }
    // id holds the last ID assigned before the break, because the rootSplash step sets none. For
    // example, a missing tvAppName reports R.id.J9.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
