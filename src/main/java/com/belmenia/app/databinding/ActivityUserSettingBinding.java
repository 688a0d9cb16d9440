/*
 * Binds the views of one layout into final public fields, following the same inflate, bind and
 * constructor path as the other bindings in this package. bind looks up twelve children by ID and
 * stops with a NullPointerException naming the first missing one. It takes rootUserSetting from
 * the root itself by a cast. The title IDs used here are shared with the settings binding, but the
 * declared types differ because each binding follows its own layout.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class ActivityUserSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnEditAvatar;

  /**
   * btnSave is declared as a TextView, so without a cast only TextView methods are available on
   * it.
   */
  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final FrameLayout head;

  @NonNull
  public final ImageView icShield;

  @NonNull
  public final LinearLayout rootUserSetting;

  @NonNull
  public final LinearLayout rowAdFreeDuration;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvAdFreeDuration;

  /**
   * Argument order must match the call at the end of bind. Several parameters share a type, such
   * as four ImageViews, so a swapped argument would still compile and bind the wrong view to a
   * field.
   */
  private ActivityUserSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView btnBack, @NonNull ImageView btnEditAvatar, @NonNull TextView btnSave,
      @NonNull EditText etNickname, @NonNull FrameLayout head, @NonNull ImageView icShield,
      @NonNull LinearLayout rootUserSetting, @NonNull LinearLayout rowAdFreeDuration,
      @NonNull LinearLayout titleBar, @NonNull View titleDivider, @NonNull TextView titleText,
      @NonNull TextView tvAdFreeDuration) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnBack = btnBack;
    this.btnEditAvatar = btnEditAvatar;
    this.btnSave = btnSave;
    this.etNickname = etNickname;
    this.head = head;
    this.icShield = icShield;
    this.rootUserSetting = rootUserSetting;
    this.rowAdFreeDuration = rowAdFreeDuration;
    this.titleBar = titleBar;
    this.titleDivider = titleDivider;
    this.titleText = titleText;
    this.tvAdFreeDuration = tvAdFreeDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. addView attaches afterwards and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.B, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.l;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.Y;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.l0;
      ImageView btnEditAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditAvatar == null) {
        break missingId;
      }

      id = R.id.y0;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.R2;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.p3;
      FrameLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.z3;
      ImageView icShield = ViewBindings.findChildViewById(rootView, id);
      if (icShield == null) {
        break missingId;
      }

      // The root is reused as rootUserSetting without a lookup. This cast runs in the middle of
      // the lookups, so a root that is not a LinearLayout throws a ClassCastException here, before
      // rowAdFreeDuration and later views are checked.
      LinearLayout rootUserSetting = (LinearLayout) rootView;

      id = R.id.r7;
      LinearLayout rowAdFreeDuration = ViewBindings.findChildViewById(rootView, id);
      if (rowAdFreeDuration == null) {
        break missingId;
      }

      // R.id.V8 is also the settings binding's titleBar ID, where it is a RelativeLayout. Here it
      // must be a LinearLayout, and a view of another type would throw a ClassCastException at
      // this assignment.
      id = R.id.V8;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.W8;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.X8;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.A9;
      TextView tvAdFreeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAdFreeDuration == null) {
        break missingId;
      }

      return new ActivityUserSettingBinding((LinearLayout) rootView, avatar, btnBack, btnEditAvatar,
          btnSave, etNickname, head, icShield, rootUserSetting, rowAdFreeDuration, titleBar,
          titleDivider, titleText, tvAdFreeDuration);
    }
    // Reached only through a break, with id naming the view that was not found. For example, id is
    // R.id.R2 when etNickname is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
