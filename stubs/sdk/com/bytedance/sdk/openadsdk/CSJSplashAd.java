// Stand-in for the Pangle/CSJ SDK's CSJSplashAd (com.bytedance.sdk.openadsdk): a rendered splash ad;
// shown as a plain placeholder in the container, closed by a tap (skip) or after its 5 s countdown.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import stub.ads.PlaceholderAd;

public class CSJSplashAd {
    public static final long COUNTDOWN_MS = 5000;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;
    private boolean closed;

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        PlaceholderAd.fill(container).setOnClickListener(v -> close(1));
        new Handler(Looper.getMainLooper()).postDelayed(() -> close(2), COUNTDOWN_MS);
        if (listener != null) listener.onSplashAdShow(this);
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }
}
