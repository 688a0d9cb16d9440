// Stand-in for the AnyThink SDK's ATNative (com.anythink.nativead.api): loads one native ad at a
// time (on the main thread, after the SDK's init); getNativeAd hands it out once.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import java.util.Map;

public class ATNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * The extras are dropped here; the AnyThink SDK passes them with the ad request, such as the
     * wanted ad size.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        handler.post(() -> {
            if (!ATSDK.isInited()) {
                if (listener != null) listener.onNativeAdLoadFail(new AdError("SDK not initialized"));
                return;
            }
            if (loaded == null) loaded = new NativeAd();
            if (listener != null) listener.onNativeAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded != null);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }

    public static void entryAdScenario(String placementId, String scenario) {
    }
}
