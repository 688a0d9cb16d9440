// Stand-in for the AnyThink SDK's ATRewardVideoAd (com.anythink.rewardvideo.api); the app only holds and clears it.
package com.anythink.rewardvideo.api;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }
}
