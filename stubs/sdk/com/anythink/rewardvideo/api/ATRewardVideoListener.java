// Stand-in for the AnyThink SDK's ATRewardVideoListener (com.anythink.rewardvideo.api); the app only clears it.
package com.anythink.rewardvideo.api;

public interface ATRewardVideoListener {
}
