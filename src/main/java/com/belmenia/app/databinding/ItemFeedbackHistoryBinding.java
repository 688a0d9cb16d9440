/*
 * Wraps the view tree of layout R.layout.Y0, whose root is a FrameLayout, and holds direct
 * references to ten of its child views so callers need no lookups of their own. Either inflate
 * overload builds the tree and hands it to bind. bind looks up every child by id in a fixed order
 * and calls the private constructor only after all of them are found. A binding therefore exists
 * only with all ten views present; a missing one ends bind with a NullPointerException naming the
 * first absent id.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class ItemFeedbackHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object that bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under R.id.B3; like every public view here it is assigned once in the constructor and
   * cannot be null once bind has succeeded.
   */
  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLabelCategory;

  @NonNull
  public final TextView tvLabelContent;

  @NonNull
  public final TextView tvLabelStatus;

  @NonNull
  public final TextView tvLabelTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View unreadDot;

  /**
   * Private, so bind is the only way in, and it passes only views it has already checked for null.
   */
  private ItemFeedbackHistoryBinding(@NonNull FrameLayout rootView, @NonNull View itemDivider,
      @NonNull TextView tvCategory, @NonNull TextView tvContent, @NonNull TextView tvLabelCategory,
      @NonNull TextView tvLabelContent, @NonNull TextView tvLabelStatus,
      @NonNull TextView tvLabelTime, @NonNull TextView tvStatus, @NonNull TextView tvTime,
      @NonNull View unreadDot) {
    this.rootView = rootView;
    this.itemDivider = itemDivider;
    this.tvCategory = tvCategory;
    this.tvContent = tvContent;
    this.tvLabelCategory = tvLabelCategory;
    this.tvLabelContent = tvLabelContent;
    this.tvLabelStatus = tvLabelStatus;
    this.tvLabelTime = tvLabelTime;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.unreadDot = unreadDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is not
    // attached; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it build layout params from that
    // parent while leaving the root detached. The root is attached by hand on the next lines, so
    // inflate returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.Y0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All child lookups happen in bind, so a layout lacking any required id fails here.
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any lookup jump to the shared error code below with id still set to
    // the lookup that failed; reaching the return inside means every view was found. Example: if
    // S9 and Ga were both missing, the break after S9 fires first, so the message names S9 and Ga
    // is never looked up.
    missingId: {
      id = R.id.B3;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.S9;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.ea;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.Ga;
      TextView tvLabelCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCategory == null) {
        break missingId;
      }

      id = R.id.Ha;
      TextView tvLabelContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelContent == null) {
        break missingId;
      }

      id = R.id.Ja;
      TextView tvLabelStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelStatus == null) {
        break missingId;
      }

      id = R.id.Ka;
      TextView tvLabelTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTime == null) {
        break missingId;
      }

      id = R.id.Xb;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.gc;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.Ec;
      View unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      // Reached only after all ten lookups pass; the root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new ItemFeedbackHistoryBinding((FrameLayout) rootView, itemDivider, tvCategory,
          tvContent, tvLabelCategory, tvLabelContent, tvLabelStatus, tvLabelTime, tvStatus, tvTime,
          unreadDot);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
