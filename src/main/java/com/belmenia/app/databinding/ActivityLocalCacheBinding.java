/*
 * Binds one screen's layout to typed view references: a vertical LinearLayout root holding a back
 * image, a title text, a RecyclerView, and a bottom bar with select-all, edit and delete text
 * views and two plain divider views. An instance comes either from inflate, which inflates
 * R.layout.k and passes its root to bind, or from bind called on a root inflated elsewhere. bind
 * looks up every child by id in a fixed order and throws NullPointerException naming the first id
 * it cannot find. Because the constructor is private and bind checks every lookup, each instance
 * has all its fields set.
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
import com.belmenia.app.R;

public final class ActivityLocalCacheBinding implements ViewBinding {
  /**
   * Holds the same object as rootLocalCache, since bind casts the one root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomBarLocalRow;

  @NonNull
  public final View bottomBarLocalTopDivider;

  @NonNull
  public final View bottomBarLocalVDivider;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnSelectAll;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Not found by id: bind sets this to the root view itself, so it is the same view that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootLocalCache;

  @NonNull
  public final TextView title;

  private ActivityLocalCacheBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout bottomBarLocalRow, @NonNull View bottomBarLocalTopDivider,
      @NonNull View bottomBarLocalVDivider, @NonNull ImageView btnBack,
      @NonNull TextView btnDelete, @NonNull TextView btnEdit, @NonNull TextView btnSelectAll,
      @NonNull RecyclerView recycler, @NonNull LinearLayout rootLocalCache,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBarLocalRow = bottomBarLocalRow;
    this.bottomBarLocalTopDivider = bottomBarLocalTopDivider;
    this.bottomBarLocalVDivider = bottomBarLocalVDivider;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnSelectAll = btnSelectAll;
    this.recycler = recycler;
    this.rootLocalCache = rootLocalCache;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is left unattached and its own layout_* attributes are not
    // applied, so the caller must place it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be resolved, and attach is always
    // false here: with true the inflater would return the parent, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.k, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalCacheBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still holding the id it was looking for; for example,
    // if the RecyclerView is missing, id is R.id.H6 when the block ends and the later title lookup
    // never runs.
    missingId: {
      id = R.id.v;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.E;
      LinearLayout bottomBarLocalRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLocalRow == null) {
        break missingId;
      }

      id = R.id.F;
      View bottomBarLocalTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLocalTopDivider == null) {
        break missingId;
      }

      id = R.id.G;
      View bottomBarLocalVDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLocalVDivider == null) {
        break missingId;
      }

      id = R.id.Y;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.g0;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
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

      id = R.id.H6;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root doubles as this view, so a root that is not a LinearLayout makes this cast throw
      // ClassCastException before the title is looked up.
      LinearLayout rootLocalCache = (LinearLayout) rootView;

      id = R.id.T8;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityLocalCacheBinding((LinearLayout) rootView, bottomBar, bottomBarLocalRow,
          bottomBarLocalTopDivider, bottomBarLocalVDivider, btnBack, btnDelete, btnEdit,
          btnSelectAll, recycler, rootLocalCache, title);
    }
    // Turns the numeric id into its package:type/entry resource name for the message; if the id
    // has no resource name, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
