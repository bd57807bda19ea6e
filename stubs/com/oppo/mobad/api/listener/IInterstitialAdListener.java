/*
 * STAND-IN for the Oppo ad SDK, not its code: the callbacks of an InterstitialAd.
 */
package com.oppo.mobad.api.listener;

public interface IInterstitialAdListener {

    void onAdReady();

    void onAdFailed(String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
