/*
 * Wraps the view tree of layout R.layout.y0, whose root is a LinearLayout, and exposes an
 * ImageView, an inner LinearLayout and three TextViews as final fields. inflate creates the tree
 * and delegates to bind, which resolves the five children by id in a fixed order. The binding is
 * built only when all five are found. Each inflate or bind call returns a new instance tied to the
 * views it was given.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class ItemAiVideoCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final LinearLayout llVideoCard;

  @NonNull
  public final TextView tvVideoBlurb;

  @NonNull
  public final TextView tvVideoMeta;

  @NonNull
  public final TextView tvVideoName;

  private ItemAiVideoCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVideoCover,
      @NonNull LinearLayout llVideoCard, @NonNull TextView tvVideoBlurb,
      @NonNull TextView tvVideoMeta, @NonNull TextView tvVideoName) {
    this.rootView = rootView;
    this.ivVideoCover = ivVideoCover;
    this.llVideoCard = llVideoCard;
    this.tvVideoBlurb = tvVideoBlurb;
    this.tvVideoMeta = tvVideoMeta;
    this.tvVideoName = tvVideoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root and not parent.
    // Attaching is done by addView afterwards, only when attachToParent is true.
    View root = inflater.inflate(R.layout.y0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiVideoCardBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run in field order. If, say, R.id.pc and R.id.qc are both absent, id still holds
      // R.id.pc at the break, so the message names that view and R.id.qc is never searched.
      id = R.id.E4;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.S4;
      LinearLayout llVideoCard = ViewBindings.findChildViewById(rootView, id);
      if (llVideoCard == null) {
        break missingId;
      }

      id = R.id.oc;
      TextView tvVideoBlurb = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoBlurb == null) {
        break missingId;
      }

      id = R.id.pc;
      TextView tvVideoMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMeta == null) {
        break missingId;
      }

      id = R.id.qc;
      TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoName == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout. Any other root type fails
      // here with ClassCastException, even when every child was found.
      return new ItemAiVideoCardBinding((LinearLayout) rootView, ivVideoCover, llVideoCard,
          tvVideoBlurb, tvVideoMeta, tvVideoName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
