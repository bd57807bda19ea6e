/*
 * Loads and shows a full-screen interstitial through an InsertView. startRequestAd reads an app id
 * and placement id from the platform config, checks them, and returns true once it has posted work
 * to the UI thread. That work builds the view, sets its optional close button and starts the load.
 * Load results come back through mDBTDelegate, which reports them to the base adapter unless the
 * request has timed out. startShowAd attaches the view to the activity and shows it, and
 * onFinishClearCache destroys it so a new request has to build a fresh one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.api.utils.DBTDelegate;
import com.pdragon.api.view.InsertView;

public class DBTApiInterstitialAdapter extends DAUInterstitialAdapter {
	
	private String TAG = "DBTApi Inters";
	private InsertView interstitial;
	private long time;
    public final static int ADPLAT_ID =0;
    public final static boolean IS_DBT_API =true;
    /**
     * Set true only by a load success in the current request, and checked before a close is
     * reported.
     */
    private boolean isloaded = false;
    

	public DBTApiInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig,
									 DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
		super(context, adzConfig, adPlatConfig, coreListener);
	}

	@Override
	public boolean startRequestAd() {
		// TAG is rebuilt on each request so that every later log line carries the platform id.
		TAG = adPlatConfig.platId+"---DBTApi Inters---";
		log("广告开始");

		time = System.currentTimeMillis();
		// Reset here so a close event from an earlier view cannot be reported before this request
		// succeeds.
		isloaded = false;

        // adIdVals is read as "appid,pid", so "123,456" gives appid "123" and pid "456"; with
        // fewer than two parts the method returns false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        
		// For platform id 521 the configured values are ignored and both ids become "1".
		if(521 == adPlatConfig.platId ) {
			ids = new String[2];
			ids[0] = "1";
			ids[1] = "1";
		}
        
        // Platform id 523 never makes a request.
        if(523 == adPlatConfig.platId){
        	return false;
        }else 
        	if (ids.length >= 2) {

			final String appid = ids[0];
			final String pid = ids[1];
			
			log("appid : "+appid);
			log("pid : "+pid);
			
			if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
				return false;
			}
			if (ctx == null || ((Activity)ctx).isFinishing()) {
				return false;
			}
			
			// Only the second entry of the array is used, and it is passed to InsertView as its
			// api id.
			int[] apiIds = DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId);
			final int apiId = apiIds[1];
			log("apiId : "+apiId);
			
			if (ctx == null || ((Activity)ctx).isFinishing()) {
				return false;
			}
				((Activity) ctx).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The view is assigned on the UI thread, so isLoaded and startShowAd see
						// null until this runnable has run.
						interstitial = new InsertView(ctx, apiId, appid, pid, mDBTDelegate);
						if(interstitial!=null){
							interstitial.setRotate(false);
						}
						DisplayMetrics dm = new DisplayMetrics();
	
						WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
						windowManager.getDefaultDisplay().getMetrics(dm);
						float density = dm.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
						String clsbtnSize = adPlatConfig.clsbtnSize;
	
						log( " adPlatConfig.clsbtnPosition : "+adPlatConfig.clsbtnPosition);
						// The close button is set only when a position is configured and a size
						// string exists; the first comma-separated part of the size is the width
						// in dp.
						if(adPlatConfig.clsbtnPosition!=0 && clsbtnSize!=null){
							String size[] = clsbtnSize.split(",");
							int width = 0;
							try {
								double widthsize = Double.parseDouble(size[0]);
								if(widthsize!=0){
									// Converts dp to pixels with rounding, e.g. 30 at density 2.0
									// gives 30*2+0.5 = 60.5, cast to 60; a zero or unparsable
									// width leaves 0.
									width = (int) (widthsize * density + 0.5f);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
								log( " parseDouble failed"+e);
							}
							
							log(" width : "+width+"  adPlatConfig.clsbtnPosition : "+adPlatConfig.clsbtnPosition);
	
							if(interstitial!=null){
								interstitial.setClsBtn(adPlatConfig.clsbtnPosition,width);
							}
						}
	
						if (interstitial != null){
							interstitial.load();
						}
					}
				});
			
			// True only means the load was posted; success or failure arrives later through
			// mDBTDelegate.
			return true;
		}
		return false;
	}

	@Override
	public void startShowAd() {
		if (interstitial != null &&  ctx != null && !((Activity)ctx).isFinishing()) {
			ViewGroup parent = (ViewGroup) interstitial.getParent();
            // The view is added and shown only when it has no parent, so a repeated call neither
            // adds it twice nor shows it again.
            if(parent == null) {
                ((Activity) ctx).addContentView(interstitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                interstitial.show();
            }
		}
	}

	@Override
	public boolean isLoaded() {
		// Readiness is taken from the view's own isLoadAds, not from the isloaded field.
		return interstitial != null ? interstitial.isLoadAds() : false;
	}

	@Override
	public void onFinishClearCache() {
        isloaded = false;
		if (interstitial != null) {
			interstitial.onDestroy();
			interstitial = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log("DBT Api inters requestTimeOut");
		finish();
	}
	
	DBTDelegate mDBTDelegate = new DBTDelegate() {

		@Override
		public void onRecieveSuccess(View paramView) {
			// Callbacks that arrive after requestTimeOut are dropped, so the base adapter gets at
			// most the timeout outcome.
			if (!isTimeOut) {
				if (ctx != null && !((Activity) ctx).isFinishing()) {
					log("DBTAPI inters 请求成功  " + (System.currentTimeMillis() - time));
					isloaded = true;
					notifyRequestAdSuccess();
				}
			}
		}

		@Override
		public void onRecieveFailed(View paramView, final String error) {
			if (!isTimeOut) {
				if (ctx != null && !((Activity) ctx).isFinishing()) {
					log("DBTAPI inters 请求失败 " + error);
					// The failure is posted 1000 ms later through a Handler on the calling
					// thread's looper.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							notifyRequestAdFail(error);
						}
					}, 1000);
				}
			}

		}

		@Override
		public void onDisplayed(View paramView) {
			log("DBTAPI inters 展示成功  ");
			notifyShowAd();
		}

		@Override
		public void onClicked(View paramView) {
			log("DBTAPI inters 点击  ");
			notifyClickAd();
		}

		@Override
		public void onClosedAd(View paramView) {
			log("onClosedAd isloaded : "+isloaded);
			// A close is reported only while the activity is alive and after this request
			// succeeded.
			if (ctx != null && !((Activity)ctx).isFinishing() && isloaded) {
				log("DBTAPI inters 关闭  ");
				notifyCloseAd();
			}
		}

		@Override
		public void onCompleted(View paramView) {
		}

		@Override
		public void onSpreadPrepareClosed() {
			log("DBTAPI inters  SpreadPrepareClosed");
		}
	};
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log(" onActivityResult");
        if (interstitial != null) {
        	// Passed to the view before the base class handles it.
        	interstitial.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

	private void log(String msg) {
		DAULogger.LogDByDebug(TAG + msg);
	}


}
