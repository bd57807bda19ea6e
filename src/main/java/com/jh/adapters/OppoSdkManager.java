/*
 * Holds one shared manager for the ad SDK: getInstance creates it lazily with double-checked
 * locking, init skips repeat calls once a call has succeeded, and a stored banner close time
 * limits how soon a banner may return.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.DAULogger;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;

public class OppoSdkManager {
	
	private static OppoSdkManager mSdkManager;
	private static String TAG = "OppoSdkManager";
	/**
	 * In milliseconds: two minutes.
	 */
	private static long BANNER_UPDATE_TIME = 120000;
	
	boolean isInit = false;
	private long mBannerCloseTime = 0;
	 
	/**
	 * 单例获取管理对象
	 */
	public static OppoSdkManager getInstance(){
		if(mSdkManager ==null){
			synchronized (OppoSdkManager.class) {
				if(mSdkManager == null){
					mSdkManager = new  OppoSdkManager();
				}
			}
		}
		return mSdkManager;
	}
	
	public void init(Context ctx,String appId){
		if(ctx == null){
			return;
		}
		if(TextUtils.isEmpty(appId)){
			return;
		}
		if(isInit){
			return;
		}
		InitParams initParams = new InitParams
				.Builder()
				.build();
		MobAdManager.getInstance().init(ctx,
				appId,
				initParams);
		isInit = true;
	}
	
	public boolean canShowBanner(long nowTime){
		DAULogger.LogDByDebug("canShowBanner time : " + nowTime);
		DAULogger.LogDByDebug("canShowBanner mBannerCloseTime : " + mBannerCloseTime);
		// True once more than two minutes have passed since the last recorded close: closed at
		// 1000, nowTime 121001 gives 120001 > 120000. With no close recorded, any nowTime above
		// 120000 passes.
		return (nowTime-mBannerCloseTime)>BANNER_UPDATE_TIME;
	}
	
	public void setBannerCloseTime(long nowTime){
		mBannerCloseTime = nowTime;
	}
}
