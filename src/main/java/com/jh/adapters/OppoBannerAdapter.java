/*
 * Shows an Oppo SDK banner inside the adapter's root view. startRequestAd reads the app and
 * placement ids and asks OppoSdkManager whether a banner may be requested at the current time. If
 * so, it initialises the SDK with the app id on the UI thread, then creates and loads a BannerAd.
 * The listener reports readiness, failure, click and close to the base adapter and adds the banner
 * view once it is ready. mBannerFinish records whether the banner ended by failure or cleanup; on
 * close, the close time is saved with the manager only when it did not.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.listener.IBannerAdListener;

public class OppoBannerAdapter extends DAUBannerAdapter{

    private static String TAG = "636------Oppo Banner ";

    public final static int ADPLAT_ID = 636;

    private BannerAd mBannerAd;

    /**
     * True after a failure or cleanup; a close event then skips saving the close time.
     */
    private boolean mBannerFinish = false;

    public OppoBannerAdapter(ViewGroup rootView, Context context, DAUBannerConfig adzConfig,
                             DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener){
        super(rootView, context, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // This logs the array reference, not its contents.
        log("ids : " + ids);
        // Reset for each request so a close of this banner saves its close time again.
        mBannerFinish = false;
        if (ids.length >= 2) {

            final String appid = ids[0];
            final String pid = ids[1];
            log("appid : " + appid);
            log("pid : " + pid);

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // Gated by the manager with the current time in milliseconds; a refusal returns false
            // without creating any ad.
            if (!OppoSdkManager.getInstance().canShowBanner(System.currentTimeMillis())) {
                return false;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    OppoSdkManager.getInstance().init(ctx, appid);
                    // 1. 创建Banner广告实例，第一个参数————Context上下文，第二个参数————广告位ID
                    mBannerAd = new BannerAd((Activity) ctx, pid);
                    mBannerAd.setAdListener(mBannerAdListener);
                    // 3. 加载广告
                    mBannerAd.loadAd();
                }
            });

            // True only means loading was posted; the outcome comes through mBannerAdListener.
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        // Set first so any close fired while the ad is destroyed does not save a close time.
        mBannerFinish = true;
        if (mBannerAdListener != null) {
            mBannerAdListener = null;
        }

        if (mBannerAd != null) {
            // The listener is detached before destroyAd so the destroyed ad sends no more
            // callbacks here.
            mBannerAd.setAdListener(null);
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
    }

    IBannerAdListener mBannerAdListener = new IBannerAdListener() {

        @Override
        public void onAdShow() {
            log( " 展示广告 ");
        }

        @Override
        public void onAdReady() {
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log(" 请求成功 ");
                    notifyRequestAdSuccess();
                    hideCloseBtn();
                    // The close button is hidden and the SDK view is added only after success has
                    // been reported.
                    addAdView(mBannerAd.getAdView());
                }
            }
        }

        @Override
        public void onAdFailed(String paramString) {
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    String msg = " paramString : " + paramString;
                    log(" 请求失败 msg : " + msg);
                    mBannerFinish = true;
                    notifyRequestAdFail(msg);
                }
            }
        }

        @Override
        public void onAdClose() {
            log(" 关闭广告 ");
            notifyCloseAd();
            if(!mBannerFinish){
                OppoSdkManager.getInstance().setBannerCloseTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdClick() {
            log(" 点击广告");
            notifyClickAd();
        }
    };

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        // TAG is rebuilt on each call so log lines carry the configured platform id.
        TAG = adPlatConfig.platId + "------Oppo Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }
}
