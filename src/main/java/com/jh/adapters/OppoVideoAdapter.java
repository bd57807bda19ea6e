/*
 * Adapts the SDK's RewardVideoAd to DAUVideoAdapter. startRequestAd parses "appid,pid",
 * initializes the shared OppoSdkManager, reuses or rebuilds the ad, and calls loadAd. onAdSuccess
 * sets the flag that isLoaded reports, and startShowAd plays the ad. Playback, reward and close
 * events from mRewardVideoAdListener go to the base class notify methods. onFinishClearCache
 * resets the flag, destroys the ad and forgets the pid, so the next request builds a fresh ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;

public class OppoVideoAdapter extends DAUVideoAdapter {
    /**
     * Set only by onAdSuccess. It is cleared at the start of each request and by
     * onFinishClearCache.
     */
    private boolean isloaded = false;
    private RewardVideoAd mRewardVideoAd;

    public final static int ADPLAT_ID = 636;
    private static String TAG = ADPLAT_ID +"------Oppo Video ";
    /**
     * The placement id that the current mRewardVideoAd was built for; null means no ad exists.
     */
    private String mPid = null;

    public OppoVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        boolean isSuccess = false;
        log("广告开始");
        // Reset before loading, so isLoaded reports false until this request's onAdSuccess
        // arrives.
        isloaded = false;

        String[] str = adPlatConfig.adIdVals.split(",");
        if (str.length >= 2) { // a,b
            String appid = str[0];
            String pid = str[1];
            log("appid : " + appid);
            log("pid : " + pid);
            // True as soon as both ids are non-empty, and the load outcome arrives later via the
            // listener. For example, "123," splits to one element and returns false. ",456" splits
            // to two, but the empty appid also returns false.
            if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)){
                isSuccess = true;
                OppoSdkManager.getInstance().init(ctx, appid);
                // The RewardVideoAd is kept while pid stays the same and rebuilt when it changes
                // or after onFinishClearCache; loadAd runs on every request.
                if(!TextUtils.equals(mPid, pid)) {
                    mRewardVideoAd = new RewardVideoAd(ctx, pid, mRewardVideoAdListener);
                    mPid = pid;
                }
                mRewardVideoAd.loadAd();
            }
        }

        return isSuccess;
    }

    @Override
    public void startShowAd() {
        // Showing is skipped silently when the activity is gone or no ad exists; isloaded is not
        // checked here.
        if (ctx == null || ((Activity)ctx).isFinishing() || mRewardVideoAd == null) {
            return;
        }
        mRewardVideoAd.showAd();
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // Clears the loaded flag and destroys the ad; the next request builds a new one with the
        // same listener.
        isloaded = false;
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
            mRewardVideoAd = null;
        }
        mPid = null;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
    IRewardVideoAdListener mRewardVideoAdListener = new IRewardVideoAdListener() {

        @Override
        public void onAdSuccess() {// 广告请求成功回调的方法
            // A success that arrives after the timeout, or while the activity is finishing, leaves
            // isloaded false and is not reported.
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }

            log(" 请求成功");
            isloaded = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailed(String msg) {// 广告请求失败回调的方法

            // Unlike success, a failure is dropped only after the timeout; the activity state is
            // not checked.
            if (isTimeOut) {
                return;
            }

            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdClick(long playedTimeMillis) { // 视频广告被点击
            // Clicks are only logged, and no click notification reaches the base class.
            log(" 视频广告被点击");
        }

        @Override
        public void onLandingPageOpen() { // 落地页打开
            log(" 视频广告落地页打开");
        }

        @Override
        public void onLandingPageClose() { // 落地页关闭
            log(" 视频广告落地页关闭");
            if (ctx != null && !((Activity)ctx).isFinishing()) {
                // The close is reported one second after the landing page closes, through a
                // Handler on the calling thread's Looper, and only while the activity is alive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyCloseVideoAd();
                    }
                }, 1000);
            }
        }

        @Override
        public void onVideoPlayStart() { // 视频开始播放
            log(" 播放开始");
            notifyVideoStarted();

        }

        @Override
        public void onVideoPlayComplete() { // 视频播放完毕
            log(" 播放完成");
            notifyVideoCompleted();

        }

        @Override
        public void onReward (Object... rewardParams) {// 奖励回调
            log(" 获得奖励");
            // The SDK's reward parameters are ignored, and an empty string is passed on.
            notifyVideoRewarded("");
        }

        @Override
        public void onVideoPlayError(String msg) { // 播放错误
            log(" 播放错误");
            // A playback error is reported as a close, the same way onVideoPlayClose is.
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoPlayClose(long currentPosition) {
            log(" 视频广告被关闭，当前播放进度 = " + currentPosition + " 秒");
            notifyCloseVideoAd();
        }

    };

    private void log(String msg) {
        // TAG is rebuilt from the configured platId on every call.
        TAG = adPlatConfig.platId +"------Oppo Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
