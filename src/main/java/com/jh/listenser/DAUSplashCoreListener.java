package com.jh.listenser;

import com.jh.adapters.DAUSplashAdapter;

/** The mediation core's side of a splash; the core implements it and hands it in. */
public interface DAUSplashCoreListener {

    void onReceiveAdSuccess(DAUSplashAdapter adapter);

    void onReceiveAdFailed(DAUSplashAdapter adapter, String msg);

    void onShowAd(DAUSplashAdapter adapter);

    void onClickAd(DAUSplashAdapter adapter);

    void onCloseAd(DAUSplashAdapter adapter);
}
