// Stand-in for the Pangle/CSJ SDK's TTRewardVideoAd (com.bytedance.sdk.openadsdk): a loaded reward
// video, shown as a plain full-screen placeholder that closes when tapped. It grants no reward
// unless a test says so (grantReward), so a closed ad reports no reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import stub.ads.PlaceholderAd;

public class TTRewardVideoAd {
    /** Set only by tests: whether watched reward videos grant their reward. */
    public static boolean grantReward;

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
        void onRewardArrived(boolean isRewardValid, int rewardType, android.os.Bundle extraInfo);
    }

    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String slotId) {
        mediationManager = new MediationBaseManager(slotId);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (!mediationManager.isReady()) return;
        mediationManager.markUsed();
        RewardAdInteractionListener l = listener;
        PlaceholderAd.showFullScreen(activity, () -> {
            if (l == null) return;
            if (grantReward) {
                l.onVideoComplete();
                l.onRewardVerify(true, 1, "", 0, null);
                l.onRewardArrived(true, 0, null);
            } else {
                l.onSkippedVideo();
            }
            l.onAdClose();
        });
        if (l != null) l.onAdShow();
    }
}
