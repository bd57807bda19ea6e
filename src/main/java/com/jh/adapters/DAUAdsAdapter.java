package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.utils.DAULogger;

/**
 * Base of every adapter: the context and configs the mediation core hands in, the request timer
 * and the statistics events.
 */
public abstract class DAUAdsAdapter {

    protected Context ctx;
    protected DAUAdzBaseConfig adzConfig;
    protected DAUAdPlatDistribConfig adPlatConfig;
    protected boolean isTimeOut = false;

    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeOutRunnable = new Runnable() {
        public void run() {
            DAULogger.LogD(DAUAdsAdapter.this.getClass().getSimpleName() + " requestTimeOut");
            isTimeOut = true;
            requestTimeOut();
        }
    };

    /**
     * Arms the request timer for adzConfig.reqOutTime seconds; if it runs out before stopTimer(),
     * isTimeOut becomes true and requestTimeOut() runs.
     */
    protected void startTimer() {
        isTimeOut = false;
        mTimerHandler.removeCallbacks(mTimeOutRunnable);
        mTimerHandler.postDelayed(mTimeOutRunnable, (long) (adzConfig.reqOutTime * 1000));
    }

    protected void stopTimer() {
        mTimerHandler.removeCallbacks(mTimeOutRunnable);
    }

    /** 请求超时 */
    public abstract void requestTimeOut();

    public abstract void notifyRequestAdSuccess();

    // There is no statistics server here: the events are logged with the platId.
    protected void reportRequestAd() {
        report("request");
    }

    protected void reportRequestAdFail() {
        report("request fail");
    }

    protected void reportRequestAdScucess() {
        report("request success");
    }

    protected void reportShowAd() {
        report("show");
    }

    protected void reportClickAd() {
        report("click");
    }

    private void report(String event) {
        DAULogger.LogD("report " + event + " platId=" + adPlatConfig.platId);
    }
}
