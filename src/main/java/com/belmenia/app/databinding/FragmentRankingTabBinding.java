/*
 * Holds typed references to the three child views of the fragment_ranking_tab layout under its
 * FrameLayout root. Both inflate methods inflate that layout and pass the root to bind. bind looks
 * up each child by id in turn, then either builds the binding or throws with the name of the first
 * id it could not find. The fields are final, so a binding keeps pointing at the one tree it was
 * built from.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * Binds one ranking page: the ranked list, its empty text and the loading overlay.
 */
public final class FragmentRankingTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final ProgressBar loadingOverlay;

  /**
   * Private, so an instance comes only from bind, after every lookup has returned a view.
   */
  private FragmentRankingTabBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvEmpty,
      @NonNull ProgressBar loadingOverlay) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true. The parent's layout
    // params still apply, and the addView below does the attaching. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_ranking_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingTabBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view in the
    // exception message.
    int id;
    missingId: {
      id = R.id.rank_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rank_tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.rank_loading_overlay;
      ProgressBar loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a FrameLayout.
      return new FragmentRankingTabBinding((FrameLayout) rootView, recyclerView, tvEmpty,
          loadingOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
