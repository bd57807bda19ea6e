/*
 * Base class for rewarded-video adapters that keep reloading themselves. startloadVideo checks the
 * daily limits through NumUtil, asks the subclass to request, and arms a 60 s timeout that
 * restarts the load. A success cancels the timeout and notifies coreListener. A failure cancels it
 * and schedules a retry on the UI thread: after 5 s while connected and under five fast retries,
 * otherwise after 60 s. Closing a video starts the next load. mReqOutDay holds the day on which a
 * limit blocked loading, so refreshReqStart can retry after the date changes. Each request,
 * success, start and completion is counted under a key "4_platId_type".
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DAUVideoAdapter extends DAUAdsAdapter {
	public static int STATE_START = 0;

	public static int STATE_SUCCESS = 1;

	public static int STATE_FAIL = 2;

	/**
	 * Date as yyyy-MM-dd on which canReqVideo refused to load, or null when no load is blocked.
	 */
	private String mReqOutDay = null;

	protected int mVideoState = STATE_START;

	private int DELAY_TIME = 60 * 1000;
	
	protected DAUVideoCoreListener coreListener;
	
	public DAUVideoAdapter(Context context, DAUVideoConfig adsConfig,
			DAUAdPlatDistribConfig adsDistribConfig,
			DAUVideoCoreListener adsListener) {
		ctx = context;
		adzConfig = adsConfig;
		adPlatConfig = adsDistribConfig;
		coreListener = adsListener;
		mHandler = new Handler();
	}

	public int getAdPlatId() {
		return adPlatConfig.platId;
	}

	public double getAdPriorityPercent() {
		// Sort key built from priority and percent. For example, priority 2, percent 0.5 and
		// platId 123 give 2.5 * 100 + 0.000123 = 250.000123. The platId fraction keeps equal
		// priority and percent apart when platIds differ.
		return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.0;
	}

	public int getAdPriority() {
		return adPlatConfig.priority;
	}

	public double getAdPercent() {
		return adPlatConfig.percent;
	}
	
	/**
	 * 处理各个广告平台开始显示
	 * */
	public boolean handle(int reqCount) {
		// Always false; loading for video runs through startloadVideo instead.
		return false;
	}
	
	//请求视频
	private Handler mHandler;
	/**
	 * Fires when no success or failure arrives within DELAY_TIME and starts a fresh load.
	 */
	private Runnable TimeDownRunnable = new Runnable() {
		public void run() {
			DAULogger.LogDByDebug("TimeDownRunnable run");
			startloadVideo();
		}
	};
	
    /**
     * Counts fast 5 s retries. Only the slow branch of reloadVideoForFailed resets it, not a
     * success.
     */
    int reloadCount =  0;
    
	public void startloadVideo() {
		// The state is reset before the request, so a subclass that reports success or failure
		// inside startRequestAd changes it and no timeout is armed.
		mVideoState = STATE_START;
		if(canReqVideo()){
			if(startRequestAd()){
				if(mVideoState == STATE_START){
					mHandler.postDelayed(TimeDownRunnable, DELAY_TIME);
				}
				reportRequestAd();
				// Type 0 counts a request. When canReqVideo refuses, nothing is scheduled, and
				// loading waits for refreshReqStart.
				setNumCount(0);
			}
		}
	}

	public abstract boolean startRequestAd();

	private boolean canReqVideo(){
		boolean can = false;
	    
    	// The 4 matches the "4_" prefix of the count keys written by setNumCount.
    	if(NumUtil.getInstance().canReqMaxNum(adPlatConfig, 4)){
    		can = true;
        }else{
        	DAULogger.LogDByDebug("canReqVideo 请求or返回or展示or点击，超过上线，轮转到次优先级广告");
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    		mReqOutDay = sdf.format(new Date());
        }
    	return can;
	}
	
	//跨天的重新开始
	public void refreshReqStart(){
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strData = sdf.format(new Date());
		
		// This only acts after an earlier block and once the formatted date differs from the
		// blocked day; the load runs before the marker is cleared.
		if(mReqOutDay!=null && !TextUtils.equals(strData,mReqOutDay)){
			startloadVideo();
			mReqOutDay = null;
		}
	}
	
	private void setNumCount(int type){
		// Counting is skipped when no limit is configured or all four limits are zero.
		if(adPlatConfig.timesLimit == null || TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")){
			return;
		}
		//sdk + platId + type ； 0-请求【request】--1-成功【scucess】--2-展示【show】--3-点击【click】--
		NumUtil.getInstance().setNumCount("4_"+adPlatConfig.platId+"_"+type);
	}


	/**
	 * 当前平台结束显示，释放资源
	 * */
	public void finish() {
		// This removes the timeout and any queued reloads, so nothing restarts a load after the
		// adapter is released.
		mHandler.removeCallbacksAndMessages(null);
		onFinishClearCache();
		coreListener = null;
	}

	public abstract void onFinishClearCache();


	public abstract boolean isLoaded();

	public abstract void startShowAd();

	public abstract void onResume();

	public abstract void onPause();

	public void notifyRequestAdFail(String msg) {
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestVideoAdFail:" + msg);
	    mVideoState = STATE_FAIL;
	    mHandler.removeCallbacks(TimeDownRunnable);
	    // ctx is cast to Activity, so it must be one. No retry is scheduled while the activity is
	    // finishing.
	    if (ctx != null && !((Activity)ctx).isFinishing()) {
	        ((Activity)ctx).runOnUiThread(new Runnable() {
			    public void run() {
			    	reloadVideoForFailed();
			    }
	         });
	    }
	}

	public void notifyRequestAdSuccess() {
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestVideoAdSuccess");
		mVideoState = STATE_SUCCESS;
		mHandler.removeCallbacks(TimeDownRunnable);
		reportRequestAdScucess();
		// Type 1 counts a success.
		setNumCount(1);
		if (coreListener != null)
			coreListener.onVideoAdLoaded(this);   
	}

	public void notifyVideoStarted() {
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyVideoStarted");
		reportShowAd();
		// Type 2 counts a start, which is also what reportShowAd records.
		setNumCount(2);
		if (coreListener != null)
			coreListener.onVideoStarted(this);
	}

	public void notifyVideoCompleted() {
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyVideoCompleted");
		// Completion is reported as a click and counted as type 3.
		reportClickAd();
		setNumCount(3);
		if (coreListener != null)
			coreListener.onVideoCompleted(this);
	}

	public void notifyCloseVideoAd() {
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyCloseVideoAd");
		mVideoState = STATE_START;
		if (coreListener != null)
			coreListener.onVideoAdClosed(this);
		// After a close the next video is loaded at once on the UI thread, so one is ready for the
		// next show.
		if (ctx != null && !((Activity)ctx).isFinishing()) {
            ((Activity)ctx).runOnUiThread(new Runnable() {
			    public void run() {
			    	startloadVideo();
			    }
            });
        }
	}
	
	public void notifyShowAd() {
	}
	
	public void notifyClickAd() {
	}
	
	public void notifyVideoRewarded(String rewarded) {
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyVideoRewarded");
		if (coreListener != null)
			coreListener.onVideoRewarded(this,rewarded);
	}

	private void reloadVideoForFailed() {
		// For example, five connected failures in a row each retry after 5 s with reloadCount 1 to
		// 5. The sixth finds reloadCount at 5, resets it to 0 and waits 60 s. Any failure without
		// a network also waits 60 s.
		long delaytime = DELAY_TIME;
		if (isNetworkAvailable(ctx) && reloadCount < 5) {
			delaytime = 5000;
			reloadCount ++;
		} else {
			reloadCount = 0;
			delaytime = DELAY_TIME;
		}
		
		reloadVideoDelay(delaytime);
	}

	private void reloadVideoDelay(long delaytime) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				startloadVideo();
			}
		}, delaytime);
	}
	
	/**
	 * True if any network reports CONNECTED; a null manager or list gives false.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
