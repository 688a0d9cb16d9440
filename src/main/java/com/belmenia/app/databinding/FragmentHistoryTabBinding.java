/*
 * Binds a history tab whose FrameLayout root contains a refreshable list and an empty-state layout
 * with a title and a subtitle. Both inflate overloads end in bind, which looks up the five
 * children in turn. It throws a NullPointerException carrying the resource name of the first
 * missing one, so every field of a returned binding is set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * One history tab: the grid (O8) under pull-to-refresh and the empty view (J8) with its two texts.
 */
public final class FragmentHistoryTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout tabSwipeRefresh;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final LinearLayout tabEmptyLayout;

  @NonNull
  public final TextView tabEmptyTitle;

  @NonNull
  public final TextView tabEmptySubtitle;

  private FragmentHistoryTabBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout tabSwipeRefresh, @NonNull RecyclerView tabRecyclerView,
      @NonNull LinearLayout tabEmptyLayout, @NonNull TextView tabEmptyTitle,
      @NonNull TextView tabEmptySubtitle) {
    this.rootView = rootView;
    this.tabSwipeRefresh = tabSwipeRefresh;
    this.tabRecyclerView = tabRecyclerView;
    this.tabEmptyLayout = tabEmptyLayout;
    this.tabEmptyTitle = tabEmptyTitle;
    this.tabEmptySubtitle = tabEmptySubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent for layout params and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, addView does it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_history_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The refresh layout is resolved first, then the list and empty views. If several ids are
      // absent, the message names only the earliest in this order.
      id = R.id.tab_swipe_refresh;
      SwipeRefreshLayout tabSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tabSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.O8;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.J8;
      LinearLayout tabEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabEmptyLayout == null) {
        break missingId;
      }

      id = R.id.tab_empty_title;
      TextView tabEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tab_empty_subtitle;
      TextView tabEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tabEmptySubtitle == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout root has another type, even
      // when all five children were found.
      return new FragmentHistoryTabBinding((FrameLayout) rootView, tabSwipeRefresh,
          tabRecyclerView, tabEmptyLayout, tabEmptyTitle, tabEmptySubtitle);
    }
    // id still holds the value set just before the failing break, e.g. R.id.tab_empty_title when
    // only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
