/*
 * Adapts a splash ad from the imported mobad SDK to the DAUSplashAdapter contract. startRequestAd
 * reads an app id and a placement id from adPlatConfig.adIdVals. On the UI thread it then
 * initializes the shared OppoSdkManager and builds a SplashAd. The SplashAd's listener passes
 * show, failure, click and close events to the base class notify methods. Show and failure events
 * are dropped once isTimeOut is set or the activity is finishing. ctx is treated as an Activity
 * wherever it is used.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.pdragon.common.UserApp;
import com.pdragon.common.ct.CtUrlHelper;

public class OppoSplashAdapter extends DAUSplashAdapter{
	public final static int ADPLAT_ID = 636;
	private static String TAG = ADPLAT_ID +"------Oppo Splash ";

	private SplashAd mSplashAd;
	public OppoSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener clistener) {
		super(rootView, ctx, adzConfig, adPlatConfig, clistener);
	}

	@Override
	public boolean startRequestAd(){
		log("广告开始");
		// adIdVals is expected as "appid,pid", and anything after the second field is ignored. For
		// example, "123,456" gives appid 123 and pid 456, while "123" alone returns false at once.
		String[] str = adPlatConfig.adIdVals.split(",");
		if (str.length >= 2) {
			final String appid = str[0];
			final String pid = str[1];
			log("appid : " + appid);
			log("pid : " + pid);
			if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)){
				return false;
			}
			// ctx is cast to Activity here and in the listener, so the adapter needs an Activity
			// context.
			if(ctx == null || ((Activity)ctx).isFinishing()){
				return false;
			}
			((Activity)ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					OppoSdkManager.getInstance().init(ctx, appid);
					// 开屏拉取时长，时间单位为ms
					int skipTime = (int) (adzConfig.skipOutTime * 1000);


					try {
						SplashAdParams splashAdParams = new SplashAdParams.Builder()
								.setFetchTimeout(skipTime)
								.setTitle(getAppName(ctx))
								.setDesc(getAppDesc())
								.build();
						mSplashAd = new SplashAd((Activity)ctx, pid, mSplashAdListener, splashAdParams);
					} catch (Exception e) {
						log("开屏初始化失败:" + e.toString());
						notifyRequestAdFail(e.toString());
					}

				}
			});
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks up the label of the package that UserApp.getAppPkgName reports, using the
	 * PackageManager.
	 */
	private String getAppName(Context ctx) {
		PackageManager pmager = null;
		ApplicationInfo appinfo = null;
		try {
			pmager = ctx.getPackageManager();
			appinfo = pmager.getApplicationInfo(UserApp.getAppPkgName(ctx), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) pmager.getApplicationLabel(appinfo);
	}

	/**
	 * Uses the app_desc string resource when CtUrlHelper finds it (an id other than -1) and it is
	 * non-empty. Otherwise it picks one of two fixed texts, depending on whether the app is a
	 * game.
	 */
	private String getAppDesc() {
		String desc = null;
		int descId = CtUrlHelper.getIdByName("string", "app_desc");
		if (-1 != descId) {
			desc = ctx.getResources().getString(descId);
		}
		if(desc == null || desc.length() == 0) {
			if(UserApp.curApp().isGameApp()){
				desc = "游戏创造快乐";
			} else {
				desc = "完美应用，您的生活助手";
			}
		}

		return desc;
	}

	ISplashAdListener mSplashAdListener = new ISplashAdListener() {

		@Override
		public void onAdShow() {// 广告展示的回调方法
			// Success is only reported once the ad actually shows, so request success and show are
			// notified together.
			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing())
			{
				return;
			}

			log(" 展示广告");
			notifyRequestAdSuccess();
			notifyShowAd();
		}


		@Override
		public void onAdFailed(String paramString) {// 广告失败回调的方法 paramString : msg

			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing())
			{
				return;
			}
			String msg = " paramString : " + paramString;

			log(" 请求失败 msg : " + msg);
			notifyRequestAdFail(msg);
			// A failed splash releases its listener and ad right away.
			onFinishClearCache();

		}

		@Override
		public void onAdClick() {// 广告被点击的回调方法
			log(" 点击广告");
			notifyClickAd();

		}

		@Override
		public void onAdDismissed() {// 广告被关闭的回调方法
			log(" 广告关闭");
			notifyCloseAd();
		}

	};




	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache  ");

		if(mSplashAdListener != null){
			mSplashAdListener = null;
		}

		if (mSplashAd != null) {
			mSplashAd.destroyAd();
		}

	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		// Timeout handling is left to the base class finish().
		finish();
	}

	private void log(String msg) {
		// TAG is rebuilt on every call from the configured platId, so log lines carry that id
		// rather than ADPLAT_ID.
		TAG = adPlatConfig.platId +"------Oppo Splash ";
		DAULogger.LogDByDebug(TAG + msg);
	}

}
