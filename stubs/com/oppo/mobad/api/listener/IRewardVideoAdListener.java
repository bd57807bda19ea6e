/*
 * STAND-IN for the Oppo ad SDK, not its code: the callbacks of a RewardVideoAd.
 */
package com.oppo.mobad.api.listener;

public interface IRewardVideoAdListener {

    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdClick(long playedTimeMillis);

    /** Declared for the callers; the stand-in never calls it. */
    void onLandingPageOpen();

    /** Declared for the callers; the stand-in never calls it. */
    void onLandingPageClose();

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onReward(Object... rewardParams);

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long playedTimeMillis);
}
