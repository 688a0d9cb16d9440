/*
 * Binds the profile tab, with one final field per required view: user header, history preview
 * list, ad-free card, promotion texts and menu rows. inflate creates the tree and defers to bind,
 * which resolves 24 children in field order. bind throws, naming the first absent id, so a
 * returned binding never carries a null view. The root is a FrameLayout; the scroll view is one of
 * the checked children, not the root.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * Typed references for the profile tab layout; the dot d3 and the status-bar overlay p8 are looked up by id in ProfileFragment.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The outer FrameLayout; rootScroll is a separate child, so scroll calls go to rootScroll, not
   * to getRoot().
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final LinearLayout topUserArea;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final TextView userGreeting;

  @NonNull
  public final TextView userId;

  @NonNull
  public final ImageView loginButton;

  /**
   * The only CardView field; the other containers are LinearLayouts and the leaves are TextViews
   * or ImageViews.
   */
  @NonNull
  public final CardView btnComplete;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final TextView menuHistory;

  /**
   * The only list in this layout; the binding just hands it over, and fills in nothing.
   */
  @NonNull
  public final RecyclerView rvHistoryPreview;

  @NonNull
  public final LinearLayout cardAdFree;

  @NonNull
  public final TextView tvAdPrivilege;

  @NonNull
  public final TextView tvPromoteReward;

  @NonNull
  public final TextView sharePromotionButton;

  @NonNull
  public final LinearLayout profileFunctionListContainer;

  /**
   * The menu rows from here to menuSettings are LinearLayouts, while menuYinsi and menuYonghu
   * below are TextViews, so code that treats all menu entries alike can rely only on View members.
   */
  @NonNull
  public final LinearLayout menuAdFree;

  @NonNull
  public final LinearLayout menuFavorite;

  @NonNull
  public final LinearLayout menuDownload;

  @NonNull
  public final LinearLayout menuFeedback;

  @NonNull
  public final LinearLayout menuWantVideo;

  @NonNull
  public final LinearLayout menuSettings;

  @NonNull
  public final TextView menuYinsi;

  @NonNull
  public final TextView menuYonghu;

  /**
   * Private, with 25 parameters in field order; bind is the only caller and passes the root
   * followed by the 24 looked-up children.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull ScrollView rootScroll, @NonNull LinearLayout topUserArea, @NonNull ImageView avatar, @NonNull LinearLayout userInfo, @NonNull TextView userGreeting, @NonNull TextView userId, @NonNull ImageView loginButton, @NonNull CardView btnComplete, @NonNull LinearLayout history, @NonNull TextView menuHistory, @NonNull RecyclerView rvHistoryPreview, @NonNull LinearLayout cardAdFree, @NonNull TextView tvAdPrivilege, @NonNull TextView tvPromoteReward, @NonNull TextView sharePromotionButton, @NonNull LinearLayout profileFunctionListContainer, @NonNull LinearLayout menuAdFree, @NonNull LinearLayout menuFavorite, @NonNull LinearLayout menuDownload, @NonNull LinearLayout menuFeedback, @NonNull LinearLayout menuWantVideo, @NonNull LinearLayout menuSettings, @NonNull TextView menuYinsi, @NonNull TextView menuYonghu) {
    this.rootView = rootView;
    this.rootScroll = rootScroll;
    this.topUserArea = topUserArea;
    this.avatar = avatar;
    this.userInfo = userInfo;
    this.userGreeting = userGreeting;
    this.userId = userId;
    this.loginButton = loginButton;
    this.btnComplete = btnComplete;
    this.history = history;
    this.menuHistory = menuHistory;
    this.rvHistoryPreview = rvHistoryPreview;
    this.cardAdFree = cardAdFree;
    this.tvAdPrivilege = tvAdPrivilege;
    this.tvPromoteReward = tvPromoteReward;
    this.sharePromotionButton = sharePromotionButton;
    this.profileFunctionListContainer = profileFunctionListContainer;
    this.menuAdFree = menuAdFree;
    this.menuFavorite = menuFavorite;
    this.menuDownload = menuDownload;
    this.menuFeedback = menuFeedback;
    this.menuWantVideo = menuWantVideo;
    this.menuSettings = menuSettings;
    this.menuYinsi = menuYinsi;
    this.menuYonghu = menuYonghu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is left unattached and without layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so only the addView below attaches the root, and it needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      // Lookups follow field order. Each generic lookup result is cast to the local's declared
      // type, so a view of the wrong class under a matching id fails with ClassCastException
      // instead of reaching the missing-id report.
      id = R.id.rootScroll;
      ScrollView rootScroll = ViewBindings.findChildViewById(rootView, id);
      if (rootScroll == null) {
        break missingId;
      }

      id = R.id.topUserArea;
      LinearLayout topUserArea = ViewBindings.findChildViewById(rootView, id);
      if (topUserArea == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.userInfo;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.userGreeting;
      TextView userGreeting = ViewBindings.findChildViewById(rootView, id);
      if (userGreeting == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.loginButton;
      ImageView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // If the layout changes this view from a CardView to another class, this assignment is where
      // bind fails.
      id = R.id.btnComplete;
      CardView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.menuHistory;
      TextView menuHistory = ViewBindings.findChildViewById(rootView, id);
      if (menuHistory == null) {
        break missingId;
      }

      id = R.id.rvHistoryPreview;
      RecyclerView rvHistoryPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryPreview == null) {
        break missingId;
      }

      id = R.id.cardAdFree;
      LinearLayout cardAdFree = ViewBindings.findChildViewById(rootView, id);
      if (cardAdFree == null) {
        break missingId;
      }

      id = R.id.tvAdPrivilege;
      TextView tvAdPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (tvAdPrivilege == null) {
        break missingId;
      }

      id = R.id.tvPromoteReward;
      TextView tvPromoteReward = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoteReward == null) {
        break missingId;
      }

      id = R.id.sharePromotionButton;
      TextView sharePromotionButton = ViewBindings.findChildViewById(rootView, id);
      if (sharePromotionButton == null) {
        break missingId;
      }

      id = R.id.profileFunctionListContainer;
      LinearLayout profileFunctionListContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileFunctionListContainer == null) {
        break missingId;
      }

      id = R.id.menuAdFree;
      LinearLayout menuAdFree = ViewBindings.findChildViewById(rootView, id);
      if (menuAdFree == null) {
        break missingId;
      }

      id = R.id.menuFavorite;
      LinearLayout menuFavorite = ViewBindings.findChildViewById(rootView, id);
      if (menuFavorite == null) {
        break missingId;
      }

      id = R.id.menuDownload;
      LinearLayout menuDownload = ViewBindings.findChildViewById(rootView, id);
      if (menuDownload == null) {
        break missingId;
      }

      id = R.id.menuFeedback;
      LinearLayout menuFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedback == null) {
        break missingId;
      }

      id = R.id.menuWantVideo;
      LinearLayout menuWantVideo = ViewBindings.findChildViewById(rootView, id);
      if (menuWantVideo == null) {
        break missingId;
      }

      id = R.id.menuSettings;
      LinearLayout menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menuYinsi;
      TextView menuYinsi = ViewBindings.findChildViewById(rootView, id);
      if (menuYinsi == null) {
        break missingId;
      }

      id = R.id.menuYonghu;
      TextView menuYonghu = ViewBindings.findChildViewById(rootView, id);
      if (menuYonghu == null) {
        break missingId;
      }

      // Argument order must match the constructor; many neighbours share a type (LinearLayout,
      // TextView), so a swap would still compile and bind the wrong views.
      return new FragmentProfileBinding((FrameLayout) rootView, rootScroll, topUserArea, avatar, userInfo, userGreeting, userId, loginButton, btnComplete, history, menuHistory, rvHistoryPreview, cardAdFree, tvAdPrivilege, tvPromoteReward, sharePromotionButton, profileFunctionListContainer, menuAdFree, menuFavorite, menuDownload, menuFeedback, menuWantVideo, menuSettings, menuYinsi, menuYonghu);
    }
    // Only a null lookup reaches this line; e.g. a layout without menuYonghu passes all 23 earlier
    // checks and reports menuYonghu's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
