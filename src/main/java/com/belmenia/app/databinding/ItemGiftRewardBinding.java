/*
 * Binds layout R.layout.d1, whose root is a CardView, to three TextViews: tvRewardCost,
 * tvRewardDesc and tvRewardTitle. inflate builds the tree, and bind looks the three up by id in
 * that order. The binding is constructed only when all three exist; otherwise bind throws a
 * NullPointerException naming the first absent id.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class ItemGiftRewardBinding implements ViewBinding {
  /**
   * The CardView root; getRoot returns it with that narrower type instead of plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvRewardCost;

  @NonNull
  public final TextView tvRewardDesc;

  @NonNull
  public final TextView tvRewardTitle;

  /**
   * Private; bind passes only views it has already checked for null.
   */
  private ItemGiftRewardBinding(@NonNull CardView rootView, @NonNull TextView tvRewardCost,
      @NonNull TextView tvRewardDesc, @NonNull TextView tvRewardTitle) {
    this.rootView = rootView;
    this.tvRewardCost = tvRewardCost;
    this.tvRewardDesc = tvRewardDesc;
    this.tvRewardTitle = tvRewardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment, if requested, is done by hand after
    // inflation.
    View root = inflater.inflate(R.layout.d1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftRewardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The lookup order xb, yb, Ab decides which id gets reported: with yb and Ab both missing, the
    // break after yb fires first and the message names yb.
    missingId: {
      id = R.id.xb;
      TextView tvRewardCost = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardCost == null) {
        break missingId;
      }

      id = R.id.yb;
      TextView tvRewardDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardDesc == null) {
        break missingId;
      }

      id = R.id.Ab;
      TextView tvRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      // Requires a CardView root; the cast throws ClassCastException otherwise.
      return new ItemGiftRewardBinding((CardView) rootView, tvRewardCost, tvRewardDesc,
          tvRewardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
