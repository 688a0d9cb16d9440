package com.belmenia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import app.network.PlayerSettings;

/**
 * 主题与用户信息存储。The theme flag is one stored boolean read under every name the screens use:
 * true selects the configurable PlayerSettings palette with light system bars, false the fixed dark
 * palette. Its default is the config's morenzhuti. The user store keeps the login state; the uid is
 * also written to user_prefs/uid, where the download worker reads it.
 */
public class ThemeManager {

    private static volatile ThemeManager instance;

    private final Context context;
    private final SharedPreferences settings;
    private final SharedPreferences user;

    public ThemeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.settings = this.context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
        this.user = this.context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) instance = new ThemeManager(context);
            }
        }
        return instance;
    }

    public static ThemeManager get(Context context) {
        return getInstance(context);
    }

    public static ThemeManager obtain(Context context) {
        return getInstance(context);
    }

    /** Accessor form used as ThemeManager.Instance.getInstance / get / getSettings. */
    public static final class Instance {
        public static ThemeManager getInstance(Context context) {
            return ThemeManager.getInstance(context);
        }

        public static ThemeManager get(Context context) {
            return ThemeManager.getInstance(context);
        }

        public static ThemeManager getSettings(Context context) {
            return ThemeManager.getInstance(context);
        }
    }

    /** Accessor form used from Java as ThemeManager.Companion.getInstance. */
    public static final class Companion {
        public static ThemeManager getInstance(Context context) {
            return ThemeManager.getInstance(context);
        }
    }

    // ── 主题 ──────────────────────────────────────────────────────────────

    public boolean isDayPlay() {
        return settings.getBoolean("day_play", PlayerSettings.INSTANCE.getDefaultTheme(context) == 1);
    }

    public void setDayPlay(boolean dayPlay) {
        settings.edit().putBoolean("day_play", dayPlay).apply();
    }

    public boolean isDarkMode() { return isDayPlay(); }

    public boolean isDayMode() { return isDayPlay(); }

    public boolean isNightMode() { return isDayPlay(); }

    public boolean isLightMode() { return isDayPlay(); }

    public boolean isLightTheme() { return isDayPlay(); }

    public boolean isDarkTheme() { return isDayPlay(); }

    public boolean isCustomColorEnabled() { return isDayPlay(); }

    public boolean isCustomThemeEnabled() { return isDayPlay(); }

    // ── 播放设置 ──────────────────────────────────────────────────────────

    public boolean isMobileAutoPlay() { return settings.getBoolean("mobile_auto_play", false); }

    public void setMobileAutoPlay(boolean value) { settings.edit().putBoolean("mobile_auto_play", value).apply(); }

    public boolean isAutoPlayNext() { return settings.getBoolean("auto_play_next", true); }

    public void setAutoPlayNext(boolean value) { settings.edit().putBoolean("auto_play_next", value).apply(); }

    public boolean isWifiPlay() { return settings.getBoolean("wifi_play", true); }

    public void setWifiPlay(boolean value) { settings.edit().putBoolean("wifi_play", value).apply(); }

    // ── 用户 ──────────────────────────────────────────────────────────────

    public void saveCredentials(String username, String uid) {
        user.edit().putString("username", username).putString("uid", uid).apply();
    }

    public void setPuid(String puid) { user.edit().putString("puid", puid).apply(); }

    public void setNickname(String nickname) { user.edit().putString("nickname", nickname).apply(); }

    public void setAvatarIndex(int index) { user.edit().putInt("avatar_index", index).apply(); }

    public boolean isLoggedIn() { return getUserId() != null; }

    /** The uid, or null when nobody is logged in. */
    public String getUserId() {
        String uid = user.getString("uid", null);
        return uid == null || uid.isEmpty() ? null : uid;
    }

    /** The API identifies a user by the uid. */
    public String token() { return getUserId(); }

    /** The login name, shown as the user's id. */
    public String nickname() { return user.getString("username", null); }

    /** The nickname the user chose. */
    public String displayName() { return user.getString("nickname", null); }

    /** Profile values are read from the store on each call, so there is nothing to bring in. */
    public void syncProfile() {
    }

    public int avatarIndex() { return user.getInt("avatar_index", 0); }

    public void logout() {
        user.edit().clear().apply();
    }

    public String getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }
}
