/*
 * STAND-IN for the Oppo ad SDK, not its code: the callbacks of a SplashAd.
 */
package com.oppo.mobad.api.listener;

public interface ISplashAdListener {

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick();

    void onAdDismissed();
}
