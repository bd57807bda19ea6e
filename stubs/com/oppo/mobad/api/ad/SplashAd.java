/*
 * STAND-IN for the Oppo ad SDK, not its code: a splash answered from the local inventory
 * (adstub.AdInventory). The constructor fetches on the main looper; if no answer comes within
 * the params' fetch timeout it reports onAdFailed("fetch timeout") and drops the late answer. An ad
 * is shown full screen in the Activity (its title with the params' title and desc) and reported
 * by onAdShow; body clicks report onAdClick, the close control detaches it and reports
 * onAdDismissed. A pid missing from the inventory reports onAdFailed.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdInventory;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

public class SplashAd {

    private final Activity activity;
    private final String pid;
    private final SplashAdParams params;
    private final Handler handler = AdInventory.mainHandler();
    private ISplashAdListener listener;
    private View shownView;
    private boolean settled;
    private boolean destroyed;

    public SplashAd(Activity activity, String pid, ISplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.pid = pid;
        this.listener = listener;
        this.params = params != null ? params : new SplashAdParams.Builder().build();
        final AdInventory.Ad ad = AdInventory.find(pid);
        AdInventory.answer(handler, ad, new Runnable() {
            @Override
            public void run() {
                if (destroyed || settled) {
                    return;
                }
                settled = true;
                if (ad == null) {
                    if (SplashAd.this.listener != null) {
                        SplashAd.this.listener.onAdFailed("no ad for pid " + SplashAd.this.pid);
                    }
                } else {
                    show(ad);
                }
            }
        });
        int timeout = this.params.getFetchTimeout();
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed || settled) {
                        return;
                    }
                    settled = true;
                    if (SplashAd.this.listener != null) {
                        SplashAd.this.listener.onAdFailed("fetch timeout");
                    }
                }
            }, timeout);
        }
    }

    private void show(AdInventory.Ad ad) {
        StringBuilder text = new StringBuilder(ad.title);
        if (params.getTitle() != null) {
            text.append('\n').append(params.getTitle());
        }
        if (params.getDesc() != null) {
            text.append('\n').append(params.getDesc());
        }
        shownView = AdInventory.adView(activity, text.toString(), new View.OnClickListener() {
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
                    listener.onAdDismissed();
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
        listener = null;
    }
}
