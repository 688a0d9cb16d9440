/*
 * Gives typed access to the sixteen child views of the dialog_speed_selector layout and to its
 * LinearLayout root. inflate builds the tree and passes it to bind. bind finds each child below
 * the root in field order and returns a binding only when all of them resolve; otherwise it throws
 * and names the first absent id. Fields are final and set only in the private constructor, so a
 * binding stays tied to the one tree it was built from.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class DialogSpeedSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerCustomSpeed;

  @NonNull
  public final LinearLayout containerOtherSettings;

  @NonNull
  public final ImageView ivBackCustomSpeed;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout rowLeftLongpressRewind;

  @NonNull
  public final LinearLayout rowLongpressSlideLock;

  /**
   * Only the view is bound; no adapter or layout manager is set here, so the caller must supply
   * both before the list shows anything.
   */
  @NonNull
  public final RecyclerView rvLongpressSpeedOptions;

  /**
   * Also bound bare, without an adapter or layout manager, so it is configured by the caller just
   * like the other list.
   */
  @NonNull
  public final RecyclerView rvSpeedOptions;

  @NonNull
  public final SeekBar sbCustomSpeed;

  /**
   * This is the platform android.widget.Switch, so its checked state and listeners follow that
   * class's API.
   */
  @NonNull
  public final Switch switchLeftLongpressRewind;

  @NonNull
  public final Switch switchLongpressSlideLock;

  @NonNull
  public final TextView tvCustomSpeedValue;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvLongpressHint;

  /**
   * Declared as a LinearLayout, so callers get only View and LinearLayout methods on it, not
   * TextView ones.
   */
  @NonNull
  public final LinearLayout tvLongpressSpeedBtn;

  @NonNull
  public final TextView tvLongpressSpeedValue;

  private DialogSpeedSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerCustomSpeed, @NonNull LinearLayout containerOtherSettings,
      @NonNull ImageView ivBackCustomSpeed, @NonNull ImageView ivClose,
      @NonNull LinearLayout rowLeftLongpressRewind, @NonNull LinearLayout rowLongpressSlideLock,
      @NonNull RecyclerView rvLongpressSpeedOptions, @NonNull RecyclerView rvSpeedOptions,
      @NonNull SeekBar sbCustomSpeed, @NonNull Switch switchLeftLongpressRewind,
      @NonNull Switch switchLongpressSlideLock, @NonNull TextView tvCustomSpeedValue,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvLongpressHint,
      @NonNull LinearLayout tvLongpressSpeedBtn, @NonNull TextView tvLongpressSpeedValue) {
    this.rootView = rootView;
    this.containerCustomSpeed = containerCustomSpeed;
    this.containerOtherSettings = containerOtherSettings;
    this.ivBackCustomSpeed = ivBackCustomSpeed;
    this.ivClose = ivClose;
    this.rowLeftLongpressRewind = rowLeftLongpressRewind;
    this.rowLongpressSlideLock = rowLongpressSlideLock;
    this.rvLongpressSpeedOptions = rvLongpressSpeedOptions;
    this.rvSpeedOptions = rvSpeedOptions;
    this.sbCustomSpeed = sbCustomSpeed;
    this.switchLeftLongpressRewind = switchLeftLongpressRewind;
    this.switchLongpressSlideLock = switchLongpressSlideLock;
    this.tvCustomSpeedValue = tvCustomSpeedValue;
    this.tvDialogTitle = tvDialogTitle;
    this.tvLongpressHint = tvLongpressHint;
    this.tvLongpressSpeedBtn = tvLongpressSpeedBtn;
    this.tvLongpressSpeedValue = tvLongpressSpeedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The caller then places getRoot into a dialog or
    // container itself, and layout_ attributes on the layout's root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeedSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive the root's layout params; the view is
    // never attached here. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_speed_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every field except the root comes from a lookup. Each lookup searches the descendants of
   * rootView, and the root itself is only cast, when the binding is built at the end.
   */
  @NonNull
  public static DialogSpeedSelectorBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.containerCustomSpeed;
      // findChildViewById is generic, and its result type comes from this variable. A view that
      // has this id but is not a LinearLayout therefore throws ClassCastException at this
      // assignment instead of returning null.
      LinearLayout containerCustomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (containerCustomSpeed == null) {
        break missingId;
      }

      id = R.id.containerOtherSettings;
      LinearLayout containerOtherSettings = ViewBindings.findChildViewById(rootView, id);
      if (containerOtherSettings == null) {
        break missingId;
      }

      id = R.id.ivBackCustomSpeed;
      ImageView ivBackCustomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivBackCustomSpeed == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rowLeftLongpressRewind;
      LinearLayout rowLeftLongpressRewind = ViewBindings.findChildViewById(rootView, id);
      if (rowLeftLongpressRewind == null) {
        break missingId;
      }

      id = R.id.rowLongpressSlideLock;
      LinearLayout rowLongpressSlideLock = ViewBindings.findChildViewById(rootView, id);
      if (rowLongpressSlideLock == null) {
        break missingId;
      }

      id = R.id.rvLongpressSpeedOptions;
      RecyclerView rvLongpressSpeedOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvLongpressSpeedOptions == null) {
        break missingId;
      }

      id = R.id.rvSpeedOptions;
      RecyclerView rvSpeedOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeedOptions == null) {
        break missingId;
      }

      id = R.id.sbCustomSpeed;
      SeekBar sbCustomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbCustomSpeed == null) {
        break missingId;
      }

      id = R.id.switchLeftLongpressRewind;
      Switch switchLeftLongpressRewind = ViewBindings.findChildViewById(rootView, id);
      if (switchLeftLongpressRewind == null) {
        break missingId;
      }

      id = R.id.switchLongpressSlideLock;
      Switch switchLongpressSlideLock = ViewBindings.findChildViewById(rootView, id);
      if (switchLongpressSlideLock == null) {
        break missingId;
      }

      id = R.id.tvCustomSpeedValue;
      TextView tvCustomSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomSpeedValue == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvLongpressHint;
      TextView tvLongpressHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLongpressHint == null) {
        break missingId;
      }

      id = R.id.tvLongpressSpeedBtn;
      LinearLayout tvLongpressSpeedBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLongpressSpeedBtn == null) {
        break missingId;
      }

      id = R.id.tvLongpressSpeedValue;
      TextView tvLongpressSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLongpressSpeedValue == null) {
        break missingId;
      }

      // The root cast happens only here, after all sixteen lookups have succeeded. A missing child
      // is therefore reported before a wrong root type would raise ClassCastException.
      return new DialogSpeedSelectorBinding((LinearLayout) rootView, containerCustomSpeed,
          containerOtherSettings, ivBackCustomSpeed, ivClose, rowLeftLongpressRewind,
          rowLongpressSlideLock, rvLongpressSpeedOptions, rvSpeedOptions, sbCustomSpeed,
          switchLeftLongpressRewind, switchLongpressSlideLock, tvCustomSpeedValue, tvDialogTitle,
          tvLongpressHint, tvLongpressSpeedBtn, tvLongpressSpeedValue);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. A gap
    // in the middle, for example sbCustomSpeed, ends the search at that point, so the children
    // after it are not checked on this call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
