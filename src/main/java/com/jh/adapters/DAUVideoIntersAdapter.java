/*
 * An interstitial adapter that loads a video ad and keeps reloading it. The constructor hands
 * everything to the interstitial base, and also keeps its own copies and a Handler. It reads the
 * retry limit from online config. startloadInter asks the subclass to request and arms a 60 s
 * timeout that restarts the load. A success resets the retry count and notifies coreListener. A
 * failure schedules reloadVideoForFailed on the UI thread, and a close queues a new load at once.
 * finish cancels every pending post. Unlike the video adapter, this class applies no daily limits
 * or NumUtil counts.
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
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.BaseActivityHelper;

/**
 * Video-backed interstitial. It reloads on failure and after close, and reports failure through
 * isLoadFaile only once connected failures since the last success reach mMaxReload.
 */
public abstract class DAUVideoIntersAdapter extends DAUInterstitialAdapter {

	public static int STATE_START = 0;

	public static int STATE_SUCCESS = 1;

	public static int STATE_FAIL = 2;

	protected int mVideoInterState = STATE_START;

	private int DELAY_TIME = 60 * 1000;
	private int mMaxReload = 3;
	
	protected DAUInterstitialCoreListener coreListener;
	public DAUVideoIntersAdapter(Context context, DAUInterstitialConfig adsConfig,
			DAUAdPlatDistribConfig adsDistribConfig,
			DAUInterstitialCoreListener adsListener) {
		super(context, adsConfig, adsDistribConfig, adsListener);
		ctx = context;
		adzConfig = adsConfig;
		adPlatConfig = adsDistribConfig;
		coreListener = adsListener;
		mHandler = new Handler();
		setMaxReload(context);
	}

	/**
	 * For example, a value of "5" sets mMaxReload to 5, while zero or a negative value keeps 3. A
	 * non-numeric value makes parseInt throw NumberFormatException from the constructor.
	 */
	private void setMaxReload(Context context){
		String maxReload = BaseActivityHelper.getOnlineConfigParams(context,
				"g_insertVideoAds_maxLoadTime");
		if (!TextUtils.isEmpty(maxReload)) {
			int rel = Integer.parseInt(maxReload);
			if(rel > 0){
				mMaxReload = rel;
			}
		}
	}
	
	public int getAdPlatId() {
		return adPlatConfig.platId;
	}

	public double getAdPriorityPercent() {
		// Same key as the video adapter: priority 1, percent 0.2 and platId 7 give 120.000007.
		return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.0;
	}

	public int getAdPriority() {
		return adPlatConfig.priority;
	}

	public double getAdPercent() {
		return adPlatConfig.percent;
	}
	
	/**
	 * Lifecycle hooks do nothing by default; subclasses may override them.
	 */
	public void onResume() {
	}

	public void onPause() {
	}
	
	//请求视频
	private Handler mHandler;
	/**
	 * Restarts the load when neither success nor failure arrives within DELAY_TIME.
	 */
	private Runnable TimeDownRunnable = new Runnable() {
		public void run() {
			DAULogger.LogDByDebug("TimeDownRunnable run");
			startloadInter();
		}
	};

	int reloadCount = 0;
	
	public void startloadInter() {
		DAULogger.LogDByDebug("DAUVideoIntersAdapter startloadInter");
		// The state is reset first, so a result reported inside startRequestAd leaves it changed
		// and no timeout is armed.
		mVideoInterState = STATE_START;
		if(startRequestAd()){
			if(mVideoInterState == STATE_START){
				mHandler.postDelayed(TimeDownRunnable, DELAY_TIME);
			}
			reportRequestAd();
		}
	}

	public abstract void onFinishClearCache();
	public abstract boolean startRequestAd();

	public void finish() {
		mHandler.removeCallbacksAndMessages(null);
		onFinishClearCache();
		coreListener = null;
	}

	public abstract boolean isLoaded();

	public abstract void startShowAd();

	public void notifyRequestAdFail(String msg) {
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
		// Failure does not set STATE_FAIL here; only reloadVideoForFailed does, once the limit is
		// reached.
		mHandler.removeCallbacks(TimeDownRunnable);
		
	    // ctx must be an Activity for this cast. No retry is scheduled while it is finishing.
	    if (ctx != null && !((Activity)ctx).isFinishing()) {
	        ((Activity)ctx).runOnUiThread(new Runnable() {
			    public void run() {
			    	reloadVideoForFailed();
			    }
	         });
	    }
		
	}

	public void notifyRequestAdSuccess() {
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
		mVideoInterState = STATE_SUCCESS;
		// Resetting the counter means the limit counts only failures since the last success.
		reloadCount = 0;
		mHandler.removeCallbacks(TimeDownRunnable);
		if (coreListener != null)
			coreListener.onReceiveAdSuccess(this);
		reportRequestAdScucess();
	}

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
		mVideoInterState = STATE_START;
		if (coreListener != null)
			coreListener.onCloseAd(this);
		// A delay of 0 queues startloadInter on mHandler, so it runs after onCloseAd has returned
		// rather than inside it.
		reloadVideoDelay(0);
	}
	
	
	
	protected void reloadVideoForFailed() {
        long delaytime = DELAY_TIME;
        // The counter rises before the check and a success resets it. With mMaxReload 3, the first
        // two connected failures in a row retry after 5 s and the third sets STATE_FAIL. With no
        // network the counter resets and retries every 60 s without ever failing.
        if(isNetworkAvailable(ctx) ){
        	reloadCount = reloadCount + 1;
			delaytime = 5000;
        }else{
        	reloadCount = 0;
        }
        
        if(reloadCount < mMaxReload){
        	reloadVideoDelay(delaytime);
        }else{
        	// No reload is queued after this, so loading stays stopped until something calls
        	// startloadInter again.
        	mVideoInterState = STATE_FAIL;
		}
    }
	
	private void reloadVideoDelay(long delaytime) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				startloadInter();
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
	
	@Override
	public boolean isLoadFaile() {
		return mVideoInterState == STATE_FAIL;
	}
	
}
