/*
 * Gives typed access to a favourites tab layout whose FrameLayout root holds a list and an
 * alternative empty layout. inflate builds the view tree and hands it to bind. bind checks that
 * both children exist before it constructs the binding, otherwise it throws with the missing id's
 * resource name.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * One favourites tab: the grid and the empty view shown when the category has no favourites.
 */
public final class FragmentBookshelfTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final LinearLayout tabEmptyLayout;

  private FragmentBookshelfTabBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView tabRecyclerView, @NonNull LinearLayout tabEmptyLayout) {
    this.rootView = rootView;
    this.tabRecyclerView = tabRecyclerView;
    this.tabEmptyLayout = tabEmptyLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookshelfTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookshelfTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params; addView below does the attaching, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bookshelf_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookshelfTabBinding bind(@NonNull View rootView) {
    int id;
    // The list id is checked first, so if both children are absent the exception names
    // bookshelf_tab_list.
    missingId: {
      id = R.id.bookshelf_tab_list;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.bookshelf_tab_empty;
      LinearLayout tabEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabEmptyLayout == null) {
        break missingId;
      }

      // The FrameLayout cast means a root of another type throws ClassCastException here instead
      // of the NullPointerException below.
      return new FragmentBookshelfTabBinding((FrameLayout) rootView, tabRecyclerView,
          tabEmptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
