/*
 * STAND-IN for the Oppo ad SDK, not its code: a banner answered from the local inventory
 * (adstub.AdInventory). loadAd answers on the main looper with onAdReady (getAdView() then gives
 * the banner view) or onAdFailed. The view reports onAdShow once when attached to a window, body
 * clicks as onAdClick, and its close control detaches it and reports onAdClose.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import adstub.AdInventory;
import com.oppo.mobad.api.listener.IBannerAdListener;

public class BannerAd {

    private final Activity activity;
    private final String pid;
    private final Handler handler = AdInventory.mainHandler();
    private IBannerAdListener listener;
    private View adView;
    private boolean destroyed;

    public BannerAd(Activity activity, String pid) {
        this.activity = activity;
        this.pid = pid;
    }

    public void setAdListener(IBannerAdListener listener) {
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
                if (ad == null) {
                    if (listener != null) {
                        listener.onAdFailed("no ad for pid " + pid);
                    }
                    return;
                }
                AdInventory.detach(adView);
                adView = buildView(ad);
                if (listener != null) {
                    listener.onAdReady();
                }
            }
        });
    }

    /** The view of the last loaded banner, or null before one is loaded. */
    public View getAdView() {
        return adView;
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        AdInventory.detach(adView);
        adView = null;
        listener = null;
    }

    private View buildView(AdInventory.Ad ad) {
        final View[] holder = new View[1];
        View view = AdInventory.adView(activity, ad.title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClick();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInventory.detach(holder[0]);
                if (!destroyed && listener != null) {
                    listener.onAdClose();
                }
            }
        });
        holder[0] = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && !destroyed) {
                    shown = true;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
