/*
 * Banner adapters run through this base class. handle() arms the shared request timer, then asks
 * the subclass to start its request. The subclass reports back through the notify methods, which
 * stop the timer, log a statistics event and forward the result to the core listener. addAdView
 * places the platform's view and, optionally, a close button in the core's root, and finish()
 * detaches the listener so later notifications go nowhere.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.game.R;

/**
 * Base for banner ad platforms. The banner's view goes into the root ViewGroup the core hands in,
 * with a close button unless the platform's view brings its own (hideCloseBtn).
 */
public abstract class DAUBannerAdapter extends DAUAdsAdapter {

    protected ViewGroup rootView;
    protected DAUBannerCoreListener coreListener;
    /**
     * Starts true; hideCloseBtn turns it off, and nothing here turns it back on.
     */
    private boolean mShowCloseBtn = true;

    public DAUBannerAdapter(ViewGroup rootView, Context context, DAUBannerConfig adsConfig,
            DAUAdPlatDistribConfig adsDistribConfig, DAUBannerCoreListener adsListener) {
        this.rootView = rootView;
        ctx = context;
        adzConfig = adsConfig;
        adPlatConfig = adsDistribConfig;
        coreListener = adsListener;
    }

    /**
     * 处理各个广告平台开始请求
     * */
    public boolean handle(int reqCount) {
        // The timer is armed first because startTimer resets isTimeOut. A result delivered while
        // startRequestAd runs is then judged against this request and not a previous one that
        // timed out.
        startTimer();
        boolean ifReq = startRequestAd();
        if (ifReq) {
            reportRequestAd();
        } else {
            // No request was made, so the timer is cancelled; otherwise requestTimeOut would fire
            // later for nothing.
            stopTimer();
        }
        return ifReq;
    }

    public abstract boolean startRequestAd();

    public abstract void onResume();

    public abstract void onPause();

    /**
     * 当前平台结束显示，释放资源
     * */
    public void finish() {
        onFinishClearCache();
        // After this, every notify method skips the core through its null check.
        coreListener = null;
    }

    public abstract void onFinishClearCache();

    public void hideCloseBtn() {
        mShowCloseBtn = false;
    }

    /** Shows the banner: its view replaces the root's previous one, the close sits at its top-right corner. */
    public void addAdView(View view) {
        // This also removes any earlier banner and its close button, so each call leaves exactly
        // one banner in the root.
        rootView.removeAllViews();
        rootView.addView(view);
        if (mShowCloseBtn) {
            ImageView close = new ImageView(ctx) {
                // Moved after layout, so that it holds for whatever ViewGroup the root is.
                protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);
                    // This moves the button's right edge to the root's right edge and its top edge
                    // to 0. For example, a root 1080 px wide with the button laid out at left 0,
                    // right 48 gives translationX 1032.
                    setTranslationX(rootView.getWidth() - right);
                    setTranslationY(-top);
                }
            };
            close.setImageResource(R.drawable.ic_ad_close);
            close.setContentDescription("close");
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    rootView.removeAllViews();
                    notifyCloseAd();
                }
            });
            // The button is added after the banner, so it draws on top of it.
            rootView.addView(close, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A show event is logged on every addAdView call.
        reportShowAd();
    }

    public void notifyRequestAdFail(String msg) {
        // Once the timer has fired, a late result is dropped without logging, reporting or telling
        // the core.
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
     * Clicks and closes are not gated by isTimeOut.
     */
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
