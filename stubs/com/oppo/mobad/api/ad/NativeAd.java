/*
 * STAND-IN for the Oppo ad SDK, not its code: native ads answered from the local inventory
 * (adstub.AdInventory). loadAd answers on the main looper with onAdSuccess (a list of one
 * params.NativeAdData: title, desc and the icon URL, if any) or onAdFailed with code
 * NativeAdError.NO_AD. The data stays valid until destroyAd.
 */
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.os.Handler;

import adstub.AdInventory;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdData;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    private final String pid;
    private final Handler handler = AdInventory.mainHandler();
    private INativeAdListener listener;
    private boolean destroyed;

    public NativeAd(Context context, String pid, INativeAdListener listener) {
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
                if (destroyed || listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onAdFailed(new NativeAdError(NativeAdError.NO_AD, "no ad for pid " + pid));
                    return;
                }
                List<INativeAdData> list = new ArrayList<>();
                list.add(new NativeAdData(pid, ad.title, ad.desc, ad.iconUrl, () -> !destroyed));
                listener.onAdSuccess(list);
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
