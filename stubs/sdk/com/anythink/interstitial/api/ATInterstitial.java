// Stand-in for the AnyThink SDK's ATInterstitial (com.anythink.interstitial.api): loads an
// interstitial (on the main thread, after the SDK's init) and shows it as a plain full-screen
// placeholder that closes when tapped.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import stub.ads.PlaceholderAd;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATInterstitialListener listener;
    private boolean ready;

    /**
     * The context and placement id are ignored here; in the AnyThink SDK, the placement id chooses
     * which ad unit is loaded.
     */
    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (!ATSDK.isInited()) {
                if (listener != null) listener.onInterstitialAdLoadFail(new AdError("SDK not initialized"));
                return;
            }
            ready = true;
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, String scenario) {
        if (!ready) return;
        ready = false;
        ATInterstitialListener shown = listener;
        PlaceholderAd.showFullScreen(activity, () -> {
            if (shown != null) shown.onInterstitialAdClose(new ATAdInfo());
        });
        if (shown != null) shown.onInterstitialAdShow(new ATAdInfo());
    }
}
