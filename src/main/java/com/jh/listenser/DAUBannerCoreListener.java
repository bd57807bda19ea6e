package com.jh.listenser;

import com.jh.adapters.DAUBannerAdapter;

/** The mediation core's side of a banner; the core implements it and hands it in. */
public interface DAUBannerCoreListener {

    void onReceiveAdSuccess(DAUBannerAdapter adapter);

    void onReceiveAdFailed(DAUBannerAdapter adapter, String msg);

    void onClickAd(DAUBannerAdapter adapter);

    void onCloseAd(DAUBannerAdapter adapter);
}
