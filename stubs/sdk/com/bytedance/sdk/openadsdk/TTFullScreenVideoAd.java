// Stand-in for the Pangle/CSJ SDK's TTFullScreenVideoAd (com.bytedance.sdk.openadsdk): a loaded
// full-screen video, shown as a plain full-screen placeholder that closes when tapped.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import stub.ads.PlaceholderAd;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    private final MediationBaseManager mediationManager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String slotId) {
        mediationManager = new MediationBaseManager(slotId);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (!mediationManager.isReady()) return;
        mediationManager.markUsed();
        FullScreenVideoAdInteractionListener l = listener;
        // Closing by tap reports only onAdClose here, never onVideoComplete or onSkippedVideo,
        // unlike the SDK, which reports how the video ended.
        PlaceholderAd.showFullScreen(activity, () -> {
            if (l != null) l.onAdClose();
        });
        if (l != null) l.onAdShow();
    }
}
