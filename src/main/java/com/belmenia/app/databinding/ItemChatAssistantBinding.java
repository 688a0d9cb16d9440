/*
 * Gives typed access to a LinearLayout row holding a bubble LinearLayout and three TextViews:
 * tvAvatar, tvExtra and tvMessage. inflate builds the row and passes it to bind, which looks up
 * the four children in a fixed order. It throws on the first one missing, so a binding exists only
 * when all four are present.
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

public final class ItemChatAssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bubble;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvMessage;

  private ItemChatAssistantBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bubble,
      @NonNull TextView tvAvatar, @NonNull TextView tvExtra, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.tvAvatar = tvAvatar;
    this.tvExtra = tvExtra;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.I0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatAssistantBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces nested ifs: each failed lookup breaks out with id still naming
    // the view that was not found.
    missingId: {
      id = R.id.I0;
      LinearLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      // Order matters for the message: with bubble and tvAvatar both absent, the exception names
      // bubble's id because the block stops at the first null.
      id = R.id.K9;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.va;
      TextView tvExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra == null) {
        break missingId;
      }

      id = R.id.Ua;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so every field of the binding is non-null.
      return new ItemChatAssistantBinding((LinearLayout) rootView, bubble, tvAvatar, tvExtra,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
