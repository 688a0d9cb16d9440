/*
 * Binds layout R.layout.c1, a LinearLayout root whose TextView under R.id.Q8 is exposed as
 * tagText. inflate builds the tree, bind checks that the child exists, and only then does the
 * private constructor store the root and the child.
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

public final class ItemFilterTagHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.Q8, as in ItemFilterTagBinding, but looked up inside c1's own tree, so each
   * binding holds a view from its own layout.
   */
  @NonNull
  public final TextView tagText;

  private ItemFilterTagHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tagText) {
    this.rootView = rootView;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterTagHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is unattached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterTagHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.c1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterTagHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The only exit from the block other than the return is the break when Q8 is missing, which
    // leaves id holding Q8.
    missingId: {
      id = R.id.Q8;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new ItemFilterTagHorizontalBinding((LinearLayout) rootView, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException, as every binding here does when a required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
