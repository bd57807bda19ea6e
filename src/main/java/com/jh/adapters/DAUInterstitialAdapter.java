/*
 * Interstitial adapters follow the same request path as banners. handle() arms the timer and calls
 * startRequestAd, and the subclass answers through the notify methods. The core later checks
 * isLoaded and calls startShowAd, and the subclass confirms with notifyShowAd. finish() clears the
 * subclass's cache, then detaches the core listener.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

/**
 * Base for interstitial ad platforms. Each request is bounded by the shared timer, and results
 * that arrive after it expires are dropped.
 */
public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {

    protected DAUInterstitialCoreListener coreListener;

    public DAUInterstitialAdapter(Context context, DAUInterstitialConfig adsConfig,
            DAUAdPlatDistribConfig adsDistribConfig, DAUInterstitialCoreListener adsListener) {
        ctx = context;
        adzConfig = adsConfig;
        adPlatConfig = adsDistribConfig;
        coreListener = adsListener;
    }

    /**
     * 处理各个广告平台开始请求
     * */
    public boolean handle(int reqCount) {
        // Arming the timer first resets isTimeOut, so results from this request are not dropped
        // because of an earlier timeout.
        startTimer();
        boolean ifReq = startRequestAd();
        if (ifReq) {
            reportRequestAd();
        } else {
            // Without this, a request that never started would still end in requestTimeOut.
            stopTimer();
        }
        return ifReq;
    }

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    /**
     * 当前平台结束显示，释放资源
     * */
    public void finish() {
        onFinishClearCache();
        // Later notify calls then reach nobody, because each checks coreListener for null.
        coreListener = null;
    }

    public abstract void onFinishClearCache();

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isLoadFaile() {
        return false;
    }

    /**
     * Does nothing by default; subclasses that need activity results override it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void notifyRequestAdFail(String msg) {
        // Results after the timer fired are discarded silently, with no event and no callback.
        if (isTimeOut)
            return;
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
        stopTimer();
        reportRequestAdFail();
        if (coreListener != null)
            coreListener.onReceiveAdFailed(this, msg);
    }

    public void notifyRequestAdSuccess() {
        if (isTimeOut)
            return;
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();
        reportRequestAdScucess();
        if (coreListener != null)
            coreListener.onReceiveAdSuccess(this);
    }

    /**
     * Show, click and close events are not gated by isTimeOut; they are always logged and
     * forwarded.
     */
    public void notifyShowAd() {
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        reportShowAd();
        if (coreListener != null)
            coreListener.onShowAd(this);
    }

    public void notifyClickAd() {
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null)
            coreListener.onClickAd(this);
    }

    public void notifyCloseAd() {
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null)
            coreListener.onCloseAd(this);
    }
}
