/*
 * STAND-IN for the Oppo ad SDK, not its code: a reward video answered from the local inventory
 * (adstub.AdInventory). loadAd answers on the main looper with onAdSuccess or onAdFailed. showAd
 * shows a loaded ad full screen in the Activity, reports onVideoPlayStart and then, on the main
 * looper, onVideoPlayComplete and onReward(). Body clicks report onAdClick, the close control
 * detaches the view and reports onVideoPlayClose, both with the ms played. Each load is shown
 * once.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdInventory;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;

public class RewardVideoAd {

    private final Context context;
    private final String pid;
    private final Handler handler = AdInventory.mainHandler();
    private IRewardVideoAdListener listener;
    private AdInventory.Ad loaded;
    private View shownView;
    private long startedAt;
    private boolean destroyed;

    public RewardVideoAd(Context context, String pid, IRewardVideoAdListener listener) {
        this.context = context;
        this.pid = pid;
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        final AdInventory.Ad ad = AdInventory.find(pid);
        AdInventory.answer(handler, ad, new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = ad;
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onAdFailed("no ad for pid " + pid);
                } else {
                    listener.onAdSuccess();
                }
            }
        });
    }

    /** Shows the loaded ad; does nothing when none is loaded or one is on screen. */
    public void showAd() {
        if (destroyed || loaded == null || shownView != null) {
            return;
        }
        AdInventory.Ad ad = loaded;
        loaded = null;
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onVideoPlayError("context is not an Activity");
            }
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        shownView = AdInventory.adView(context, ad.title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClick(played());
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInventory.detach(shownView);
                shownView = null;
                if (!destroyed && listener != null) {
                    listener.onVideoPlayClose(played());
                }
            }
        });
        ((Activity) context).addContentView(shownView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onVideoPlayStart();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onVideoPlayComplete();
                if (listener != null) {
                    listener.onReward();
                }
            }
        });
    }

    private long played() {
        return SystemClock.uptimeMillis() - startedAt;
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        AdInventory.detach(shownView);
        shownView = null;
        loaded = null;
        listener = null;
    }
}
