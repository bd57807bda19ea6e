/*
 * STAND-IN for the Oppo ad SDK, not its code: the callbacks of a BannerAd.
 */
package com.oppo.mobad.api.listener;

public interface IBannerAdListener {

    void onAdReady();

    void onAdFailed(String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
