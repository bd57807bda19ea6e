package com.jh.listenser;

import com.jh.adapters.DAUInterstitialAdapter;

/** The mediation core's side of an interstitial; the core implements it and hands it in. */
public interface DAUInterstitialCoreListener {

    void onReceiveAdSuccess(DAUInterstitialAdapter adapter);

    void onReceiveAdFailed(DAUInterstitialAdapter adapter, String msg);

    void onShowAd(DAUInterstitialAdapter adapter);

    void onClickAd(DAUInterstitialAdapter adapter);

    void onCloseAd(DAUInterstitialAdapter adapter);
}
