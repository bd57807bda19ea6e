/*
 * STAND-IN for the DBT API ad views, not their code: requests native ads from the local inventory
 * (adstub.AdInventory) and answers on the main looper with one ResponseData per ad, or a failure
 * for a pid the inventory lacks. onClickAd reports the click to the inventory (AdInventory.TRACKED); onDestroy stops all callbacks.
 */
package com.pdragon.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.pdragon.api.utils.BaseDataDelegate;
import com.pdragon.api.utils.ResponseData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adstub.AdInventory;

public class NativeAds {

    private final Context context;
    private final Handler handler = AdInventory.mainHandler();
    private boolean destroyed;

    public NativeAds(Context context) {
        this.context = context;
    }

    public void requestFeed(int apiId, String appid, final String pid, final BaseDataDelegate delegate) {
        final AdInventory.Ad ad = AdInventory.find(pid);
        AdInventory.answer(handler, ad, new Runnable() {
            @Override
            public void run() {
                if (destroyed || delegate == null) {
                    return;
                }
                if (ad == null) {
                    delegate.onRecieveFailed("no ad for pid " + pid);
                    return;
                }
                List<ResponseData> refs = new ArrayList<ResponseData>();
                refs.add(new ResponseData(pid, ad.clickUrl, decode(ad.image), decode(ad.icon)));
                delegate.onRecieveSuccess(refs);
            }
        });
    }

    /** Reports a click on the ad ("click <pid>"); ignored after onDestroy. */
    public void onClickAd(ResponseData ref, View view) {
        if (destroyed || ref == null) {
            return;
        }
        AdInventory.TRACKED.add("click " + ref.pid);
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private static Bitmap decode(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }
}
