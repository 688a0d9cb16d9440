// Stand-in for the Pangle/CSJ SDK's TTAdSdk (com.bytedance.sdk.openadsdk): init takes the config,
// start reports success (on the main thread) once a config with an app id was given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static TTAdConfig config;
    private static boolean initSuccess;

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = config != null && config.appId != null && !config.appId.isEmpty();
            if (initSuccess) callback.success(); else callback.fail(4000, "init not called or no app id");
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
