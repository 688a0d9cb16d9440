/*
 * Binds a log entry row whose container is the root view itself, plus one text view for the log
 * content. inflate inflates unattached, optionally adds the view to the parent, and calls bind. Of
 * the two child fields, only the text view is found by lookup, so only that step can end in the
 * missing-view exception.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;
import com.belmenia.app.R;

/**
 * Binding for R.layout.k1, where the root LinearLayout doubles as logItemContainer.
 */
public final class ItemLogEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout logItemContainer;

  @NonNull
  public final TextView tvLogContent;

  private ItemLogEntryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout logItemContainer, @NonNull TextView tvLogContent) {
    this.rootView = rootView;
    this.logItemContainer = logItemContainer;
    this.tvLogContent = tvLogContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false, so the value passed on to bind is this row, not the
    // parent.
    View root = inflater.inflate(R.layout.k1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogEntryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // No lookup is made here: the container is the root cast to LinearLayout, so
      // logItemContainer and getRoot() are the same object. A root of another type throws
      // ClassCastException before any id is checked.
      LinearLayout logItemContainer = (LinearLayout) rootView;

      id = R.id.Ma;
      // The text view is searched for only below the root, within the container's descendants.
      TextView tvLogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLogContent == null) {
        break missingId;
      }

      // The first two arguments are one instance, so changes made through logItemContainer act on
      // the root as well.
      return new ItemLogEntryBinding((LinearLayout) rootView, logItemContainer, tvLogContent);
    }
    // Only R.id.Ma can reach this point, as the container step has no failure branch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
