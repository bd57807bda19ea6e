/*
 * Base class for native ad adapters. handle starts a timer and then asks the subclass to request
 * ads. If the request starts it is reported; otherwise the timer is stopped. The subclass then
 * reports the result through notifyRequestAdSuccess with a list of ads, or through
 * notifyRequestAdFail. Both are ignored once isTimeOut is set; otherwise they stop the timer,
 * report, and forward to coreListener. finish clears the subclass cache and drops the listener, so
 * later results are still reported but no longer forwarded.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;

import java.util.List;

public abstract class DAUNativeAdapter extends DAUAdsAdapter {

    protected DAUNativeCoreListener coreListener;

    public DAUNativeAdapter(Context context, DAUNativeConfig adsConfig,
            DAUAdPlatDistribConfig adsDistribConfig, DAUNativeCoreListener adsListener) {
        ctx = context;
        adzConfig = adsConfig;
        adPlatConfig = adsDistribConfig;
        coreListener = adsListener;
    }
    /**
     * 处理各个广告平台开始显示
     * 
     * */
    public boolean handle(int reqCount) {
        // The timer starts before startRequestAd, so a subclass that reports its result inside
        // that call still finds the timer running and stops it.
        boolean ifReq = false;
        startTimer();
        ifReq = startRequestAd(reqCount);
        if (ifReq) {
            reportRequestAd();
        } else {
            stopTimer();
        }
        return ifReq;
    }

    public abstract boolean startRequestAd(int reqCount);
    

    /**
     * 当前平台结束显示，释放资源
     * */
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    public abstract void onFinishClearCache();

    public void notifyRequestAdFail(String msg) {
        // A result that arrives after the timeout is dropped without being reported or forwarded.
        if (isTimeOut)
            return;
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyNativeRequestAdFail:" + msg);
        stopTimer();
        reportRequestAdFail();
        if (coreListener != null)
            coreListener.onReceiveNativeAdFailed(this, msg);
    }

    public void notifyRequestAdSuccess(List<DAUNativeAdsInfo> infos) {
        if (isTimeOut)
            return;
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyNativeRequestAdSuccess");
        stopTimer();
        reportRequestAdScucess();
        if (coreListener != null)
            coreListener.onReceiveNativeAdSuccess(this, infos);
    }



    /**
     * The no-argument success is a no-op here; native success must go through the list overload,
     * or nothing is reported or forwarded.
     */
    @Override
    public void notifyRequestAdSuccess() {
    }



    public void notifyShowAd() {
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        reportShowAd();
    }


    public void notifyClickAd() {
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
    }

}
