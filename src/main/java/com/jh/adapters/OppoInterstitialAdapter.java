/*
 * Adapts an interstitial ad SDK to the DAU interstitial adapter base. startRequestAd reads an app
 * id and a placement id from the config, then on the UI thread initialises the SDK, builds the ad
 * with mInteractionAdListener attached and loads it. The listener turns SDK callbacks into the
 * base class notify calls and keeps isloaded and isShow up to date, and isLoaded and startShowAd
 * read those flags. onFinishClearCache detaches the listener and destroys the ad, and
 * requestTimeOut ends the request through finish.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

public class OppoInterstitialAdapter extends DAUInterstitialAdapter {
    // 渠道ID
    public static final int ADPLAT_ID = 636 ;
    /**
     * Rebuilt in log from adPlatConfig.platId, so this initial value only lasts until the first
     * log call.
     */
    private static String TAG = ADPLAT_ID + "------Oppo Inters ";
    // 定义广告对象
    private InterstitialAd mInteractionAd ;
    // 广告是否加载完成
    private boolean isloaded = false ;
    /**
     * True between onAdShow and onAdClose; startShowAd does nothing while it is set.
     */
    private boolean isShow = false ;

    // 构造函数，初始化
    public OppoInterstitialAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adapterListener) {
        super(ctx, adzConfig, adPlatConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Reset both flags so a reused adapter does not report the previous request's state.
        isloaded = false ;
        isShow = false ;

        // adIdVals is expected as "appId,placementId": "a1,p9" gives appid a1 and pid p9, a value
        // without a comma gives one element and the method returns false, and entries after the
        // second are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        if (ids.length >= 2) {
            String appid = ids[0];
            String pid = ids[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                // ctx is cast to Activity, so a request only starts with a live Activity;
                // returning true means the load was posted, not that an ad arrived.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // SDK的初始化
                            OppoSdkManager.getInstance().init(ctx, appid);
                            // 插屏广告实例化
                            mInteractionAd = new InterstitialAd((Activity) ctx, pid);
                            // Attached before loadAd so the ready or failed callback reaches this
                            // adapter.
                            mInteractionAd.setAdListener(mInteractionAdListener);
                            // 请求插屏广告
                            mInteractionAd.loadAd();
                        }
                    });
                    return true ;
                }
            }
        }

        return false ;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // Skipped while an ad is on screen, so a repeated call does not show it again.
            if (!isShow) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad exists only after the posted request runnable has run and before
                        // onFinishClearCache.
                        if (mInteractionAd != null) {
                            mInteractionAd.showAd();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isLoaded() {
        log(" isLoaded isloaded ： " + isloaded);
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false ;
        if (mInteractionAdListener != null) {
            mInteractionAdListener = null;
        }
        // The listener is detached before destroyAd so no callback arrives for the destroyed ad.
        if (mInteractionAd != null) {
            mInteractionAd.setAdListener(null);
            mInteractionAd.destroyAd();
            mInteractionAd = null ;
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }
    // 定义广告的回调接口
    IInterstitialAdListener mInteractionAdListener = new IInterstitialAdListener() {
        @Override
        public void onAdClick() {
            log(" 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdFailed(String paramString) {
            // Results that arrive after isTimeOut is set, or while the Activity is finishing, are
            // dropped without notifying.
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    String msg = " paramString : " + paramString ;
                    log(" 请求失败 msg : " + msg);
                    isloaded = false ;
                    notifyRequestAdFail(msg);
                }
            }
        }

        @Override
        public void onAdShow() {
            log(" 展示广告");
            isShow = true ;
            notifyShowAd();
        }

        @Override
        public void onAdReady() {
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log(" 请求成功 ");
                    isloaded = true ;
                    notifyRequestAdSuccess();
                }
            }
        }

        @Override
        public void onAdClose() {
            log(" 关闭广告 ");
            isShow = false ;
            notifyCloseAd();
        }
    };

    private void log(String msg) {
        // TAG uses the configured platId rather than ADPLAT_ID, so logs show the id the config
        // assigned.
        TAG = adPlatConfig.platId + "------Oppo Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
