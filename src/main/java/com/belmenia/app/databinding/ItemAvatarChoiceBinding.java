/*
 * Gives typed access to the FrameLayout root and the single ImageView of layout R.layout.z0.
 * inflate builds the tree and passes it to bind, and bind also accepts an existing tree. bind
 * checks for the one child R.id.H3 and either returns the binding or throws a NullPointerException
 * carrying that id's resource name.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class ItemAvatarChoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatarChoice;

  private ItemAvatarChoiceBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAvatarChoice) {
    this.rootView = rootView;
    this.ivAvatarChoice = ivAvatarChoice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView below is called on it
    // directly.
    View root = inflater.inflate(R.layout.z0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarChoiceBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.H3;
      ImageView ivAvatarChoice = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarChoice == null) {
        break missingId;
      }

      // Reached only when R.id.H3 was found. The root passed in must be a FrameLayout, or this
      // cast fails.
      return new ItemAvatarChoiceBinding((FrameLayout) rootView, ivAvatarChoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
