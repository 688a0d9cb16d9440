// Stand-in for the AnyThink SDK's NativeAd (com.anythink.nativead.api): a loaded native ad; prepare
// shows it as a plain placeholder in the ad view and reports the impression; a tap reports a click.
package com.anythink.nativead.api;

import android.view.View;
import com.anythink.core.api.ATAdInfo;
import stub.ads.PlaceholderAd;

public class NativeAd {
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView shownIn;

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return true;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        PlaceholderAd.fill(view).setOnClickListener(v -> {
            if (eventListener != null) eventListener.onAdClicked(view, new ATAdInfo());
        });
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
        shownIn = view;
        if (eventListener != null) eventListener.onAdImpressed(view, new ATAdInfo());
    }

    public void destory() {
        if (shownIn != null) shownIn.removeAllViews();
        shownIn = null;
        eventListener = null;
        dislikeListener = null;
    }
}
