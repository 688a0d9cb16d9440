/*
 * Gives callers typed access to the views of the dialog_rich_notice layout, so they do not repeat
 * id lookups. Either inflate overload builds the view tree and hands it to bind, and bind can also
 * be called on a tree inflated elsewhere. bind resolves each required child once and throws if any
 * is absent. The root must be a LinearLayout and is kept twice: as the value of getRoot and as
 * rootOutside.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class DialogRichNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCloseX;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final LinearLayout rootOutside;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vFooterDivider;

  private DialogRichNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCloseX,
      @NonNull TextView btnConfirm, @NonNull LinearLayout cardContainer,
      @NonNull LinearLayout rootOutside, @NonNull ScrollView svContent, @NonNull TextView tvContent,
      @NonNull TextView tvFooter, @NonNull TextView tvTitle, @NonNull View vFooterDivider) {
    this.rootView = rootView;
    this.btnCloseX = btnCloseX;
    this.btnConfirm = btnConfirm;
    this.cardContainer = cardContainer;
    this.rootOutside = rootOutside;
    this.svContent = svContent;
    this.tvContent = tvContent;
    this.tvFooter = tvFooter;
    this.tvTitle = tvTitle;
    this.vFooterDivider = vFooterDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRichNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRichNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build the root's layout params; inflation is
    // always unattached, and attaching is done below by hand. When attachToParent is true, parent
    // must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_rich_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in a fixed order: btnCloseX, btnConfirm, cardContainer, svContent,
   * tvContent, tvFooter, tvTitle, vFooterDivider. The lookups search the views below rootView, so
   * the root is taken by a cast rather than by id.
   */
  @NonNull
  public static DialogRichNoticeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCloseX;
      // The target type is inferred from the variable, so a view with this id but another class
      // throws ClassCastException here instead of yielding null.
      ImageView btnCloseX = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseX == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      // This cast comes after three lookups, so a tree missing btnCloseX reports that id before a
      // root that is not a LinearLayout raises ClassCastException.
      LinearLayout rootOutside = (LinearLayout) rootView;

      id = R.id.svContent;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vFooterDivider;
      View vFooterDivider = ViewBindings.findChildViewById(rootView, id);
      if (vFooterDivider == null) {
        break missingId;
      }

      return new DialogRichNoticeBinding((LinearLayout) rootView, btnCloseX, btnConfirm,
          cardContainer, rootOutside, svContent, tvContent, tvFooter, tvTitle, vFooterDivider);
    }
    // Only the first missing id is named. If tvFooter and tvTitle are both absent, the message
    // names tvFooter, and tvTitle is reported only on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
