package com.jh.listenser;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

/** The mediation core's side of a native request; the core implements it and hands it in. */
public interface DAUNativeCoreListener {

    void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> infos);

    void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String msg);
}
