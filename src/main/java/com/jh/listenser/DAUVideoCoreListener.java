package com.jh.listenser;

import com.jh.adapters.DAUVideoAdapter;

/** The mediation core's side of a rewarded video; the core implements it and hands it in. */
public interface DAUVideoCoreListener {

    void onVideoAdLoaded(DAUVideoAdapter adapter);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoAdClosed(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String rewarded);
}
