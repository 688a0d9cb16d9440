/*
 * Gives callers typed access to the views of the dialog_video_info_bottom_sheet layout. inflate
 * builds the tree and passes it to bind, which resolves each labelled text field and its
 * surrounding views once. If any required child is absent, bind throws and names the first absent
 * id. The root must be a LinearLayout; it is returned by getRoot and also exposed as
 * rootBottomSheet.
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

public final class DialogVideoInfoBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Same object as the root: bind casts rootView once and passes that view both here and to the
   * private rootView field.
   */
  @NonNull
  public final LinearLayout rootBottomSheet;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView tvActorLabel;

  @NonNull
  public final TextView tvBottomSheetTitle;

  @NonNull
  public final TextView tvCategoryActor;

  @NonNull
  public final TextView tvCategoryLabel;

  @NonNull
  public final TextView tvCategoryValue;

  @NonNull
  public final TextView tvCategoryValues;

  @NonNull
  public final TextView tvCategorysLabel;

  @NonNull
  public final TextView tvDescTitle;

  @NonNull
  public final TextView tvDescriptionValue;

  @NonNull
  public final TextView tvRegionLabel;

  @NonNull
  public final TextView tvRegionValue;

  @NonNull
  public final TextView tvYearLabel;

  @NonNull
  public final TextView tvYearValue;

  private DialogVideoInfoBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull LinearLayout rootBottomSheet,
      @NonNull ScrollView scrollContainer, @NonNull TextView tvActorLabel,
      @NonNull TextView tvBottomSheetTitle, @NonNull TextView tvCategoryActor,
      @NonNull TextView tvCategoryLabel, @NonNull TextView tvCategoryValue,
      @NonNull TextView tvCategoryValues, @NonNull TextView tvCategorysLabel,
      @NonNull TextView tvDescTitle, @NonNull TextView tvDescriptionValue,
      @NonNull TextView tvRegionLabel, @NonNull TextView tvRegionValue,
      @NonNull TextView tvYearLabel, @NonNull TextView tvYearValue) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rootBottomSheet = rootBottomSheet;
    this.scrollContainer = scrollContainer;
    this.tvActorLabel = tvActorLabel;
    this.tvBottomSheetTitle = tvBottomSheetTitle;
    this.tvCategoryActor = tvCategoryActor;
    this.tvCategoryLabel = tvCategoryLabel;
    this.tvCategoryValue = tvCategoryValue;
    this.tvCategoryValues = tvCategoryValues;
    this.tvCategorysLabel = tvCategorysLabel;
    this.tvDescTitle = tvDescTitle;
    this.tvDescriptionValue = tvDescriptionValue;
    this.tvRegionLabel = tvRegionLabel;
    this.tvRegionValue = tvRegionValue;
    this.tvYearLabel = tvYearLabel;
    this.tvYearValue = tvYearValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoInfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where getRoot goes, for example into a bottom
    // sheet dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoInfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards only if asked. A null parent with
    // attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_video_info_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order follows the field order: btnClose first, then the cast of the root, then
   * scrollContainer through tvYearValue. The lookups search below rootView, which is why the root
   * is cast rather than found by id.
   */
  @NonNull
  public static DialogVideoInfoBottomSheetBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnClose;
      // The result type is inferred from the variable. A view with this id but another class
      // throws ClassCastException here instead of yielding null.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The cast sits after the btnClose lookup. A tree missing btnClose reports that id before a
      // root that is not a LinearLayout raises ClassCastException.
      LinearLayout rootBottomSheet = (LinearLayout) rootView;

      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvActorLabel;
      TextView tvActorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActorLabel == null) {
        break missingId;
      }

      id = R.id.tvBottomSheetTitle;
      TextView tvBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.tvCategoryActor;
      TextView tvCategoryActor = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryActor == null) {
        break missingId;
      }

      id = R.id.tvCategoryLabel;
      TextView tvCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryLabel == null) {
        break missingId;
      }

      id = R.id.tvCategoryValue;
      TextView tvCategoryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryValue == null) {
        break missingId;
      }

      id = R.id.tvCategoryValues;
      TextView tvCategoryValues = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryValues == null) {
        break missingId;
      }

      id = R.id.tvCategorysLabel;
      TextView tvCategorysLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCategorysLabel == null) {
        break missingId;
      }

      id = R.id.tvDescTitle;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.tvDescriptionValue;
      TextView tvDescriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionValue == null) {
        break missingId;
      }

      id = R.id.tvRegionLabel;
      TextView tvRegionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionLabel == null) {
        break missingId;
      }

      id = R.id.tvRegionValue;
      TextView tvRegionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionValue == null) {
        break missingId;
      }

      id = R.id.tvYearLabel;
      TextView tvYearLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvYearLabel == null) {
        break missingId;
      }

      id = R.id.tvYearValue;
      TextView tvYearValue = ViewBindings.findChildViewById(rootView, id);
      if (tvYearValue == null) {
        break missingId;
      }

      // The same cast root is passed twice, as rootView and as rootBottomSheet, so both fields
      // refer to one view.
      return new DialogVideoInfoBottomSheetBinding((LinearLayout) rootView, btnClose,
          rootBottomSheet, scrollContainer, tvActorLabel, tvBottomSheetTitle, tvCategoryActor,
          tvCategoryLabel, tvCategoryValue, tvCategoryValues, tvCategorysLabel, tvDescTitle,
          tvDescriptionValue, tvRegionLabel, tvRegionValue, tvYearLabel, tvYearValue);
    }
    // Only the first missing view is named in the message. If tvRegionValue and tvYearLabel are
    // both absent, it names tvRegionValue, because the search stopped there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
