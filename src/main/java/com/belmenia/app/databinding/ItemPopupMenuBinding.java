/*
 * Binds a popup menu row made of a divider view and a text item under a LinearLayout root. inflate
 * inflates unattached, adds the view to the parent when asked, and passes it to bind. bind finds
 * the divider first and then the text, and throws an exception naming whichever id it cannot find
 * first.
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
 * Binding for the R.layout.o1 menu row: a divider and a text item under a LinearLayout root.
 */
public final class ItemPopupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView tvMenuItem;

  private ItemPopupMenuBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
      @NonNull TextView tvMenuItem) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.tvMenuItem = tvMenuItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the menu row root, not the parent.
    View root = inflater.inflate(R.layout.o1, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.r2;
      // The divider is typed as a plain View, so any view type with this id satisfies the lookup
      // and no cast can fail.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.Ta;
      TextView tvMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItem == null) {
        break missingId;
      }

      // Both children have been found by now, and the root must be a LinearLayout for the cast to
      // succeed.
      return new ItemPopupMenuBinding((LinearLayout) rootView, dividerView, tvMenuItem);
    }
    // id still holds R.id.r2 or R.id.Ta, depending on which lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
