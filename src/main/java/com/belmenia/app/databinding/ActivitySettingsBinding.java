/*
 * Holds direct references to the views of one inflated layout so callers can reach them without
 * repeated ID lookups. Control enters through either inflate overload, which inflates the layout
 * and hands the resulting root to bind, or through bind directly when the caller already has a
 * root view. bind resolves every child by its resource ID in a fixed order and fails with a
 * NullPointerException naming the first ID it cannot find. Otherwise it passes all thirty-two
 * child views plus the root to the private constructor. Every field is final and is set once
 * there, so a binding never changes after it is built.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * Because it implements ViewBinding, code that only knows the interface can still reach the root
 * through getRoot.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The inflated layout's root: the same object bind received, cast to LinearLayout, and exposed
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is non-null once construction succeeds, because bind refuses to build
   * the object if any lookup returns null.
   */
  @NonNull
  public final ImageView autoPlayNextIcon;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final ImageView btnRefreshOline;

  @NonNull
  public final LinearLayout colorDay;

  @NonNull
  public final ImageView colorDayIcon;

  @NonNull
  public final Switch colorDayPlay;

  @NonNull
  public final ImageView colorWifiIcon;

  @NonNull
  public final Switch colorWifiPlay;

  @NonNull
  public final ImageView genxing;

  @NonNull
  public final LinearLayout menuAutoPlayNext;

  @NonNull
  public final LinearLayout menuCheckUpdate;

  @NonNull
  public final LinearLayout menuClearCache;

  @NonNull
  public final LinearLayout menuClearCacheOline;

  @NonNull
  public final LinearLayout menuMobileAutoPlay;

  @NonNull
  public final LinearLayout menuPrivacyPolicy;

  @NonNull
  public final LinearLayout menuUserAgreement;

  @NonNull
  public final ImageView mobileAutoPlayIcon;

  @NonNull
  public final ProgressBar pbCacheSize;

  @NonNull
  public final ProgressBar pbCacheSizeOline;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final Switch switchAutoPlayNext;

  @NonNull
  public final Switch switchMobileAutoPlay;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvRubbish;

  @NonNull
  public final TextView tvRubbishOline;

  @NonNull
  public final TextView tvThemeModeText;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final LinearLayout unwifiDown;

  @NonNull
  public final ImageView yinsi;

  @NonNull
  public final ImageView yonghu;

  /**
   * Private so that instances only come from bind, which has already checked that no argument is
   * null. Parameter order must match the call at the end of bind exactly, because many parameters
   * share a type and a swapped pair would still compile while wiring the wrong view to a field.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView autoPlayNextIcon,
      @NonNull ImageView backButton, @NonNull ImageView btnRefresh,
      @NonNull ImageView btnRefreshOline, @NonNull LinearLayout colorDay,
      @NonNull ImageView colorDayIcon, @NonNull Switch colorDayPlay,
      @NonNull ImageView colorWifiIcon, @NonNull Switch colorWifiPlay, @NonNull ImageView genxing,
      @NonNull LinearLayout menuAutoPlayNext, @NonNull LinearLayout menuCheckUpdate,
      @NonNull LinearLayout menuClearCache, @NonNull LinearLayout menuClearCacheOline,
      @NonNull LinearLayout menuMobileAutoPlay, @NonNull LinearLayout menuPrivacyPolicy,
      @NonNull LinearLayout menuUserAgreement, @NonNull ImageView mobileAutoPlayIcon,
      @NonNull ProgressBar pbCacheSize, @NonNull ProgressBar pbCacheSizeOline,
      @NonNull ScrollView scrollContainer, @NonNull Switch switchAutoPlayNext,
      @NonNull Switch switchMobileAutoPlay, @NonNull RelativeLayout titleBar,
      @NonNull TextView titleText, @NonNull TextView tvRubbish, @NonNull TextView tvRubbishOline,
      @NonNull TextView tvThemeModeText, @NonNull TextView tvVersion,
      @NonNull LinearLayout unwifiDown, @NonNull ImageView yinsi, @NonNull ImageView yonghu) {
    this.rootView = rootView;
    this.autoPlayNextIcon = autoPlayNextIcon;
    this.backButton = backButton;
    this.btnRefresh = btnRefresh;
    this.btnRefreshOline = btnRefreshOline;
    this.colorDay = colorDay;
    this.colorDayIcon = colorDayIcon;
    this.colorDayPlay = colorDayPlay;
    this.colorWifiIcon = colorWifiIcon;
    this.colorWifiPlay = colorWifiPlay;
    this.genxing = genxing;
    this.menuAutoPlayNext = menuAutoPlayNext;
    this.menuCheckUpdate = menuCheckUpdate;
    this.menuClearCache = menuClearCache;
    this.menuClearCacheOline = menuClearCacheOline;
    this.menuMobileAutoPlay = menuMobileAutoPlay;
    this.menuPrivacyPolicy = menuPrivacyPolicy;
    this.menuUserAgreement = menuUserAgreement;
    this.mobileAutoPlayIcon = mobileAutoPlayIcon;
    this.pbCacheSize = pbCacheSize;
    this.pbCacheSizeOline = pbCacheSizeOline;
    this.scrollContainer = scrollContainer;
    this.switchAutoPlayNext = switchAutoPlayNext;
    this.switchMobileAutoPlay = switchMobileAutoPlay;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.tvRubbish = tvRubbish;
    this.tvRubbishOline = tvRubbishOline;
    this.tvThemeModeText = tvThemeModeText;
    this.tvVersion = tvVersion;
    this.unwifiDown = unwifiDown;
    this.yinsi = yinsi;
    this.yonghu = yonghu;
  }

  /**
   * Returns the root given to the constructor, narrowed from View to LinearLayout so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root's layout parameters are resolved against
   * it. Attaching is always done separately with addView, so the inflater never attaches on its
   * own. When attachToParent is true the parent must be non-null, otherwise addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.z, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so a missing child fails the same way
    // in both cases. If bind throws after addView, the root stays added to the parent.
    return bind(root);
  }

  /**
   * Accepts a root from any source, as long as it is a LinearLayout containing every required ID.
   * Because the root cast happens only after all lookups succeed, a root of another type fails
   * with a ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block is the only path to the constructor. Any break skips the return and falls
    // through to the error code below it, with id still holding the ID that failed.
    missingId: {
      // id is assigned before each lookup, not after, so that on a break it names the view just
      // sought. For example, if backButton is absent, id is R.id.o when control leaves the block,
      // even though autoPlayNextIcon was found.
      id = R.id.k;
      // findChildViewById returns null when no view with this ID exists under the root, and that
      // null is what triggers the break.
      ImageView autoPlayNextIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextIcon == null) {
        break missingId;
      }

      id = R.id.o;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.u0;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.v0;
      ImageView btnRefreshOline = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshOline == null) {
        break missingId;
      }

      id = R.id.K1;
      LinearLayout colorDay = ViewBindings.findChildViewById(rootView, id);
      if (colorDay == null) {
        break missingId;
      }

      id = R.id.L1;
      ImageView colorDayIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorDayIcon == null) {
        break missingId;
      }

      id = R.id.M1;
      Switch colorDayPlay = ViewBindings.findChildViewById(rootView, id);
      if (colorDayPlay == null) {
        break missingId;
      }

      id = R.id.N1;
      ImageView colorWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorWifiIcon == null) {
        break missingId;
      }

      id = R.id.O1;
      Switch colorWifiPlay = ViewBindings.findChildViewById(rootView, id);
      if (colorWifiPlay == null) {
        break missingId;
      }

      id = R.id.n3;
      ImageView genxing = ViewBindings.findChildViewById(rootView, id);
      if (genxing == null) {
        break missingId;
      }

      id = R.id.s5;
      LinearLayout menuAutoPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (menuAutoPlayNext == null) {
        break missingId;
      }

      id = R.id.t5;
      LinearLayout menuCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckUpdate == null) {
        break missingId;
      }

      id = R.id.u5;
      LinearLayout menuClearCache = ViewBindings.findChildViewById(rootView, id);
      if (menuClearCache == null) {
        break missingId;
      }

      id = R.id.v5;
      LinearLayout menuClearCacheOline = ViewBindings.findChildViewById(rootView, id);
      if (menuClearCacheOline == null) {
        break missingId;
      }

      id = R.id.C5;
      LinearLayout menuMobileAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (menuMobileAutoPlay == null) {
        break missingId;
      }

      id = R.id.D5;
      LinearLayout menuPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.F5;
      LinearLayout menuUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (menuUserAgreement == null) {
        break missingId;
      }

      id = R.id.J5;
      ImageView mobileAutoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobileAutoPlayIcon == null) {
        break missingId;
      }

      id = R.id.f6;
      ProgressBar pbCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (pbCacheSize == null) {
        break missingId;
      }

      id = R.id.g6;
      ProgressBar pbCacheSizeOline = ViewBindings.findChildViewById(rootView, id);
      if (pbCacheSizeOline == null) {
        break missingId;
      }

      id = R.id.L7;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.A8;
      Switch switchAutoPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoPlayNext == null) {
        break missingId;
      }

      id = R.id.E8;
      Switch switchMobileAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchMobileAutoPlay == null) {
        break missingId;
      }

      // titleBar is looked up as a RelativeLayout here, while the same ID is a LinearLayout in the
      // user setting binding. Each layout decides the type, so a view of another type would throw
      // a ClassCastException at this assignment instead of reaching the missing-view message.
      id = R.id.V8;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.X8;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.l9;
      TextView tvRubbish = ViewBindings.findChildViewById(rootView, id);
      if (tvRubbish == null) {
        break missingId;
      }

      id = R.id.m9;
      TextView tvRubbishOline = ViewBindings.findChildViewById(rootView, id);
      if (tvRubbishOline == null) {
        break missingId;
      }

      id = R.id.fc;
      TextView tvThemeModeText = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeModeText == null) {
        break missingId;
      }

      id = R.id.x9;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.Fc;
      LinearLayout unwifiDown = ViewBindings.findChildViewById(rootView, id);
      if (unwifiDown == null) {
        break missingId;
      }

      id = R.id.cd;
      ImageView yinsi = ViewBindings.findChildViewById(rootView, id);
      if (yinsi == null) {
        break missingId;
      }

      id = R.id.dd;
      ImageView yonghu = ViewBindings.findChildViewById(rootView, id);
      if (yonghu == null) {
        break missingId;
      }

      // All lookups succeeded, so every argument is non-null, and the root cast is the last step
      // that can fail.
      return new ActivitySettingsBinding((LinearLayout) rootView, autoPlayNextIcon, backButton,
          btnRefresh, btnRefreshOline, colorDay, colorDayIcon, colorDayPlay, colorWifiIcon,
          colorWifiPlay, genxing, menuAutoPlayNext, menuCheckUpdate, menuClearCache,
          menuClearCacheOline, menuMobileAutoPlay, menuPrivacyPolicy, menuUserAgreement,
          mobileAutoPlayIcon, pbCacheSize, pbCacheSizeOline, scrollContainer, switchAutoPlayNext,
          switchMobileAutoPlay, titleBar, titleText, tvRubbish, tvRubbishOline, tvThemeModeText,
          tvVersion, unwifiDown, yinsi, yonghu);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message, and throws Resources.NotFoundException instead if
    // the resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
