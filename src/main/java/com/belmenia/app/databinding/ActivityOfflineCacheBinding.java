/*
 * Holds typed references to the views of one inflated layout: a back button, title and storage
 * text, a downloading entry row, the completed-items list with its empty placeholder, and a bottom
 * bar with edit, select-all and delete controls. The inflate methods build the view tree and pass
 * it to bind. bind looks up each required view by id and hands them all to the private
 * constructor, so every instance has all its fields set. If any required id is missing from the
 * layout, bind throws instead of returning a partial binding.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * Instances come only from bind, because the constructor is private, and every field is final and
 * set once there.
 */
public final class ActivityOfflineCacheBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBarCompleted;

  @NonNull
  public final LinearLayout bottomBarCompletedRow;

  @NonNull
  public final View bottomBarCompletedTopDivider;

  @NonNull
  public final View bottomBarCompletedVDivider;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDeleteCompleted;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnSelectAll;

  @NonNull
  public final LinearLayout emptyViewCompleted;

  @NonNull
  public final LinearLayout entryDownloading;

  @NonNull
  public final ImageView entryDownloadingArrow;

  @NonNull
  public final ImageView entryDownloadingIcon;

  @NonNull
  public final TextView entryDownloadingSub;

  @NonNull
  public final TextView entryDownloadingTitle;

  @NonNull
  public final RecyclerView recyclerViewCompleted;

  /**
   * Same object as rootView, because bind assigns the root itself here instead of looking it up by
   * id.
   */
  @NonNull
  public final LinearLayout rootOfflineCache;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvStorageInfo;

  /**
   * Stores each argument unchanged; bind checks every lookup before calling this, so no argument
   * is null.
   */
  private ActivityOfflineCacheBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBarCompleted, @NonNull LinearLayout bottomBarCompletedRow,
      @NonNull View bottomBarCompletedTopDivider, @NonNull View bottomBarCompletedVDivider,
      @NonNull ImageView btnBack, @NonNull TextView btnDeleteCompleted, @NonNull TextView btnEdit,
      @NonNull TextView btnSelectAll, @NonNull LinearLayout emptyViewCompleted,
      @NonNull LinearLayout entryDownloading, @NonNull ImageView entryDownloadingArrow,
      @NonNull ImageView entryDownloadingIcon, @NonNull TextView entryDownloadingSub,
      @NonNull TextView entryDownloadingTitle, @NonNull RecyclerView recyclerViewCompleted,
      @NonNull LinearLayout rootOfflineCache, @NonNull TextView titleText,
      @NonNull TextView tvStorageInfo) {
    this.rootView = rootView;
    this.bottomBarCompleted = bottomBarCompleted;
    this.bottomBarCompletedRow = bottomBarCompletedRow;
    this.bottomBarCompletedTopDivider = bottomBarCompletedTopDivider;
    this.bottomBarCompletedVDivider = bottomBarCompletedVDivider;
    this.btnBack = btnBack;
    this.btnDeleteCompleted = btnDeleteCompleted;
    this.btnEdit = btnEdit;
    this.btnSelectAll = btnSelectAll;
    this.emptyViewCompleted = emptyViewCompleted;
    this.entryDownloading = entryDownloading;
    this.entryDownloadingArrow = entryDownloadingArrow;
    this.entryDownloadingIcon = entryDownloadingIcon;
    this.entryDownloadingSub = entryDownloadingSub;
    this.entryDownloadingTitle = entryDownloadingTitle;
    this.recyclerViewCompleted = recyclerViewCompleted;
    this.rootOfflineCache = rootOfflineCache;
    this.titleText = titleText;
    this.tvStorageInfo = tvStorageInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so the parent only supplies layout params
    // during inflation and the root is added at most once.
    View root = inflater.inflate(R.layout.p, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineCacheBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the first view that was
    // not found.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below and skips the
    // constructor call. Lookups run in field order, so if several ids are missing only the
    // earliest is reported.
    missingId: {
      id = R.id.w;
      LinearLayout bottomBarCompleted = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarCompleted == null) {
        break missingId;
      }

      id = R.id.x;
      LinearLayout bottomBarCompletedRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarCompletedRow == null) {
        break missingId;
      }

      id = R.id.y;
      View bottomBarCompletedTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarCompletedTopDivider == null) {
        break missingId;
      }

      id = R.id.z;
      View bottomBarCompletedVDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarCompletedVDivider == null) {
        break missingId;
      }

      id = R.id.Y;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.h0;
      TextView btnDeleteCompleted = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCompleted == null) {
        break missingId;
      }

      id = R.id.k0;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.A0;
      TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.A2;
      LinearLayout emptyViewCompleted = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewCompleted == null) {
        break missingId;
      }

      id = R.id.F2;
      LinearLayout entryDownloading = ViewBindings.findChildViewById(rootView, id);
      if (entryDownloading == null) {
        break missingId;
      }

      id = R.id.G2;
      ImageView entryDownloadingArrow = ViewBindings.findChildViewById(rootView, id);
      if (entryDownloadingArrow == null) {
        break missingId;
      }

      id = R.id.H2;
      ImageView entryDownloadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (entryDownloadingIcon == null) {
        break missingId;
      }

      id = R.id.I2;
      TextView entryDownloadingSub = ViewBindings.findChildViewById(rootView, id);
      if (entryDownloadingSub == null) {
        break missingId;
      }

      id = R.id.J2;
      TextView entryDownloadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (entryDownloadingTitle == null) {
        break missingId;
      }

      id = R.id.K6;
      RecyclerView recyclerViewCompleted = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCompleted == null) {
        break missingId;
      }

      // The root is reused rather than searched for. The cast throws ClassCastException if the
      // inflated root is not a LinearLayout, and that happens before the last two lookups run.
      LinearLayout rootOfflineCache = (LinearLayout) rootView;

      id = R.id.X8;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Yb;
      TextView tvStorageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageInfo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all constructor arguments are non-null.
      return new ActivityOfflineCacheBinding((LinearLayout) rootView, bottomBarCompleted,
          bottomBarCompletedRow, bottomBarCompletedTopDivider, bottomBarCompletedVDivider, btnBack,
          btnDeleteCompleted, btnEdit, btnSelectAll, emptyViewCompleted, entryDownloading,
          entryDownloadingArrow, entryDownloadingIcon, entryDownloadingSub, entryDownloadingTitle,
          recyclerViewCompleted, rootOfflineCache, titleText, tvStorageInfo);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
