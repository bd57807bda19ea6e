/*
 * Requests feed ads through NativeAds and turns each returned ResponseData into a DAUNativeAdsInfo
 * that holds a ready-made view. startRequestAd checks the app and placement ids the same way as
 * the interstitial adapter. It then creates NativeAds on the UI thread and asks it for a feed.
 * mBaseDataDelegate gets the result: a non-empty list is converted by addAdInfo and reported as
 * success, and anything else is reported as a failure. The show and click listeners of each info
 * are passed back to the base adapter, and a click is also sent to mNativeAds.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.ad.FeedAdsType;
import com.pdragon.api.utils.BaseDataDelegate;
import com.pdragon.api.utils.ResponseData;
import com.pdragon.api.view.NativeAds;
import com.pdragon.common.ct.CtUrlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBTApiNativeAdapter extends DAUNativeAdapter {

	public final static int ADPLAT_ID =0;
	public final static boolean IS_DBT_API =true;

	/**
	 * Created on the UI thread for each request; click handling and destroy both go through it.
	 */
	private NativeAds mNativeAds;

	private static String TAG = "DBTApi Native";

	public DBTApiNativeAdapter(Context context, DAUNativeConfig adzConfig,
							   DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener coreListener) {
		super(context, adzConfig, adPlatConfig, coreListener);
	}

	@Override
	public boolean startRequestAd(int reqCount) {
		log(" 广告开始");

		// adIdVals is read as "appid,pid"; platform id 521 replaces both with "1".
		String[] ids = adPlatConfig.adIdVals.split(",");
		if(521 == adPlatConfig.platId) {
			ids = new String[2];
			ids[0] = "1";
			ids[1] = "1";
		}

		if (ids.length >= 2) {
			final String appid = ids[0];
			final String pid = ids[1];

			if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
				return false;
			}

			if (ctx == null || ((Activity)ctx).isFinishing()) {
				return false;
			}

			int[] apiIds = DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId);
			// The second entry from getDbtApiIds is the api id passed to requestFeed.
			final int apiId = apiIds[1];
			DAULogger.LogDByDebug("apiId : "+apiId);

			if (ctx == null || ((Activity)ctx).isFinishing()) {
				return false;
			}

			((Activity) ctx).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mNativeAds = new NativeAds(ctx);
					if (mNativeAds != null) {
						mNativeAds.requestFeed(apiId, appid, pid, mBaseDataDelegate);
					}
				}
			});

			// True only means the request was posted; the outcome arrives through
			// mBaseDataDelegate.
			return true;
		}
		return false;
	}

	BaseDataDelegate mBaseDataDelegate = new BaseDataDelegate() {

		@Override
		public void onRecieveSuccess(List<ResponseData> refs) {

			// Results that arrive after a timeout, or after the activity started finishing, are
			// dropped.
			if (!isTimeOut) {
				if (ctx != null && !((Activity) ctx).isFinishing()) {
					// A null or empty list is reported as a failed request.
					if (refs != null && refs.size() != 0) {
						log(" 请求成功  refs.size() : "+refs.size());
						List<DAUNativeAdsInfo> infos = addAdInfo(refs);
						notifyRequestAdSuccess(infos);
					} else {
						log(" 请求失败  refs size 0");
						notifyRequestAdFail("refs size 0");
					}

				} 
			}
		}

		@Override
		public void onRecieveFailed(final String error) {
			if (!isTimeOut) {
				if (ctx != null && !((Activity) ctx).isFinishing()) {
					log(" 请求失败 " + error);
					// The failure is reported 1000 ms later through a Handler on the calling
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
	};

	/**
	 * Builds one info per response, in list order, so three responses give three infos; each view
	 * is an image filling a RelativeLayout with a small ad label over its bottom-left corner.
	 */
	private List<DAUNativeAdsInfo> addAdInfo(List<ResponseData> refs) {
		List<DAUNativeAdsInfo> infos = new ArrayList<DAUNativeAdsInfo>();

		for (final ResponseData ref : refs) {

			DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {

				@Override
				public void onShowNativeAd(View view) {
					log(" onShowNativeAd : ");
					notifyShowAd();
				}

				@Override
				public void onRemoveNativeAd(View v) {

				}

				@Override
				public void onClickNativeAd(View view) {
					log(" onClickNativeAd : ");
					// Reads mNativeAds when the click happens, so the click reaches whichever
					// NativeAds instance is current at that time.
					mNativeAds.onClickAd(ref, null);
					notifyClickAd();
				}
			});

			HashMap<String, Object> content = new HashMap<String, Object>();
			log(" api native getUrl : "+ref.getUrl());
			log(" api native getImgView : "+ref.getImgView());
			RelativeLayout viewGroup =new RelativeLayout(ctx);
			ImageView imageview = new ImageView(ctx);
			// NATIVE_BIG uses the large image and NATIVE_OVER uses the icon; any other adzCode
			// leaves the image empty.
			if (adzConfig.adzCode.equals("NATIVE_BIG")){
				imageview.setImageBitmap(ref.getImgView());

			}else if (adzConfig.adzCode.equals("NATIVE_OVER")){
				imageview.setImageBitmap(ref.getIconView());
			}
			// The fixed id lets the label's layout rules align to the image.
			imageview.setId(1001);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			viewGroup.addView(imageview, params);


			TextView tv_adStr = new TextView(ctx);
			tv_adStr.setBackgroundColor(Color.argb(180, 30, 30, 30));
			tv_adStr.setTextColor(Color.rgb(180, 180, 180));
			tv_adStr.setTextSize(9f);
			// The label text is looked up by resource name at runtime.
			tv_adStr.setText(ctx.getResources().getString(CtUrlHelper.getIdByName("string", "api_ad")));

			RelativeLayout.LayoutParams textparams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textparams.addRule(RelativeLayout.ALIGN_BOTTOM,imageview.getId());
			textparams.addRule(RelativeLayout.ALIGN_LEFT,imageview.getId());
			viewGroup.addView(tv_adStr,textparams);

			// The base adapter reads these keys; DATA_VIEW marks the entry as carrying a finished
			// view under parent_view.
			content.put("ration_name", "API");
			content.put("company", "ApiAd");
			content.put("parent_view", viewGroup);
			content.put("type", FeedAdsType.DATA_VIEW);

			dauAdsInfo.setContent(content);
			infos.add(dauAdsInfo);
		}

		return infos;
	}

	@Override
	public void onFinishClearCache() {
		if (mNativeAds != null) {
			// Destroys the feed object so a later request has to build a new one.
			mNativeAds.onDestroy();
			mNativeAds = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	private void log(String msg) {
		DAULogger.LogDByDebug(TAG + msg);
	}

}
