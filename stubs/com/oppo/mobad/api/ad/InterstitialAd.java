/*
 * STAND-IN for the Oppo ad SDK, not its code: an interstitial answered from the local inventory
 * (adstub.AdInventory). loadAd answers on the main looper with onAdReady or onAdFailed. showAd
 * shows a loaded ad full screen in the Activity (one show per load) and reports onAdShow; body
 * clicks report onAdClick, the close control detaches the view and reports onAdClose.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdInventory;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {

    private final Activity activity;
    private final String pid;
    private final Handler handler = AdInventory.mainHandler();
    private IInterstitialAdListener listener;
    private AdInventory.Ad loaded;
    private View shownView;
    private boolean destroyed;

    public InterstitialAd(Activity activity, String pid) {
        this.activity = activity;
        this.pid = pid;
    }

    public void setAdListener(IInterstitialAdListener listener) {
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
                    listener.onAdReady();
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
        shownView = AdInventory.adView(activity, ad.title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClick();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInventory.detach(shownView);
                shownView = null;
                if (!destroyed && listener != null) {
                    listener.onAdClose();
                }
            }
        });
        activity.addContentView(shownView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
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
