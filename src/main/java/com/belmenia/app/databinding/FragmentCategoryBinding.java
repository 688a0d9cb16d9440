/*
 * Binds the category page, whose FrameLayout root holds a pull-to-refresh scroll area containing
 * the module list. The root also holds a back-to-top image, a filter hint text and a loading
 * overlay. inflate passes the new tree to bind, which resolves six children by id and throws with
 * the resource name of the first absent one. Code holding the binding reaches the views through
 * its final fields and the root through getRoot.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * Holds typed references into the R.layout.fragment_category page: module list in a pull-to-refresh scroll view, the filter result list b1 beside it, a back-to-top button, the filter hint bar and a loading overlay.
 */
public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout moduleContainer;

  @NonNull
  public final ImageView fabBackToTop;

  @NonNull
  public final TextView tvFilterHintBar;

  /**
   * Declared as a plain View, so only View members such as visibility are available without a
   * cast, whatever widget the layout uses for the overlay.
   */
  @NonNull
  public final View loadingOverlay;

  private FragmentCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout moduleContainer,
      @NonNull ImageView fabBackToTop,
      @NonNull TextView tvFilterHintBar,
      @NonNull View loadingOverlay) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.nestedScrollView = nestedScrollView;
    this.moduleContainer = moduleContainer;
    this.fabBackToTop = fabBackToTop;
    this.tvFilterHintBar = tvFilterHintBar;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params stay unset until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that addView below is the only attach; attaching in both places
    // would add the same child to the parent twice.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go outer to inner (refresh layout, scroll view, module container). The search runs
      // below the root, so a child is found however deeply it is nested.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.moduleContainer;
      LinearLayout moduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (moduleContainer == null) {
        break missingId;
      }

      id = R.id.fabBackToTop;
      ImageView fabBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (fabBackToTop == null) {
        break missingId;
      }

      id = R.id.tvFilterHintBar;
      TextView tvFilterHintBar = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterHintBar == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // Every argument is non-null here because each null result broke out of the block before
      // reaching this line.
      return new FragmentCategoryBinding((FrameLayout) rootView, swipeRefreshLayout, nestedScrollView, moduleContainer, fabBackToTop, tvFilterHintBar, loadingOverlay);
    }
    // id holds the last id assigned, e.g. R.id.fabBackToTop when the first three lookups succeeded
    // and that one returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
