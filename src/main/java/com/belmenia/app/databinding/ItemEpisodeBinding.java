/*
 * Gives typed access to a FrameLayout episode item with an AudioBarView, an ivDownloaded ImageView
 * and a tvEpisode TextView. inflate creates the item and passes it to bind, which finds the three
 * children in that order and throws naming the first missing one. bind can also wrap a view
 * inflated elsewhere.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.AudioBarView;
import com.belmenia.app.R;
import com.belmenia.app.R;

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AudioBarView audioBarView;

  @NonNull
  public final ImageView ivDownloaded;

  @NonNull
  public final TextView tvEpisode;

  private ItemEpisodeBinding(@NonNull FrameLayout rootView, @NonNull AudioBarView audioBarView,
      @NonNull ImageView ivDownloaded, @NonNull TextView tvEpisode) {
    this.rootView = rootView;
    this.audioBarView = audioBarView;
    this.ivDownloaded = ivDownloaded;
    this.tvEpisode = tvEpisode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated FrameLayout is returned rather than the parent;
    // attachToParent true then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.M0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so a break leaves it naming the view that failed.
      id = R.id.h;
      AudioBarView audioBarView = ViewBindings.findChildViewById(rootView, id);
      if (audioBarView == null) {
        break missingId;
      }

      id = R.id.Z3;
      ImageView ivDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloaded == null) {
        break missingId;
      }

      id = R.id.qa;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, which holds only if the layout's top element is one;
      // otherwise ClassCastException is thrown here.
      return new ItemEpisodeBinding((FrameLayout) rootView, audioBarView, ivDownloaded, tvEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
