/*
 * Wraps an inflated load-more item so callers reach its progress bar and text view through typed
 * fields instead of repeated lookups. Either inflate overload inflates the layout unattached,
 * optionally adds it to the parent, and then hands the item root to bind. bind resolves both
 * children in a fixed order and fails on the first one absent. Once bind returns, every field is
 * set and final.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;
import com.belmenia.app.R;

/**
 * Holds typed references into the R.layout.h1 item: a LinearLayout root with a progress bar and a
 * text view.
 */
public final class ItemLoadMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final TextView loadMoreText;

  private ItemLoadMoreBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadMoreProgress, @NonNull TextView loadMoreText) {
    this.rootView = rootView;
    this.loadMoreProgress = loadMoreProgress;
    this.loadMoreText = loadMoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting parent supply layout
    // params. Attaching is done separately below, so bind always receives the item root rather
    // than the parent.
    View root = inflater.inflate(R.layout.h1, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadMoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.T4;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById searches below the root, so a progress bar with this id that is the root
      // itself would not be found.
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.U4;
      TextView loadMoreText = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after both lookups have succeeded.
      return new ItemLoadMoreBinding((LinearLayout) rootView, loadMoreProgress, loadMoreText);
    }
    // getResourceName turns the id of the lookup that failed into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
