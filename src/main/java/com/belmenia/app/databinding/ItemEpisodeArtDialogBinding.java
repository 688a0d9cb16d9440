/*
 * Gives typed access to a LinearLayout item with two TextViews, tvBeizhu and tvEpisode. They are
 * looked up by the same ids as in ItemEpisodeArtBinding, but with no audio bar or downloaded icon.
 * inflate builds the item and bind checks both children before wrapping them.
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

public final class ItemEpisodeArtDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBeizhu;

  @NonNull
  public final TextView tvEpisode;

  private ItemEpisodeArtDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBeizhu,
      @NonNull TextView tvEpisode) {
    this.rootView = rootView;
    this.tvBeizhu = tvBeizhu;
    this.tvEpisode = tvEpisode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeArtDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no layout params; the three-argument
    // overload avoids this when a container is at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeArtDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.O0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeArtDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvBeizhu is checked first, so when both are missing the error names its id.
      id = R.id.L9;
      TextView tvBeizhu = ViewBindings.findChildViewById(rootView, id);
      if (tvBeizhu == null) {
        break missingId;
      }

      id = R.id.qa;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      return new ItemEpisodeArtDialogBinding((LinearLayout) rootView, tvBeizhu, tvEpisode);
    }
    // The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
