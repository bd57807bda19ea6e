/*
 * Adapts OPPO's native ad SDK to the banner adapter base. startRequestAd checks the "appid,pid"
 * config, the context and OppoSdkManager's banner pacing, then initializes the SDK and loads a
 * native ad on the UI thread. The listener takes the first returned ad, requires a title or
 * description plus an icon URL, downloads the icon through the shared Volley queue, and only then
 * reports success and calls initBannerView. That method builds a white layout with icon, texts and
 * an ad label inside bannerRootView, hands the root to addAdView and reports the impression. Each
 * callback returns early once isTimeOut is set, and all but onAdError also do so when the context
 * is null or its Activity is finishing.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;
import com.pdragon.common.UserApp;

import java.util.List;

public class OppoNativeBannerAdapter extends DAUBannerAdapter {
	public static final int ADPLAT_ID = 637;
	/**
	 * Only a starting value; log rebuilds TAG from adPlatConfig.platId on every call.
	 */
	private static String TAG = ADPLAT_ID+"------Oppo Native Banner ";
	private NativeAd mNativeAd;
	/**
	 * First ad of the last successful load; initBannerView reads its texts from it, and it also
	 * receives the click and impression reports.
	 */
	private INativeAdData mNativeData;
	private VolleySingleton singleton;
	
	private RelativeLayout bannerRootView = null;//banner根视图
	/**
	 * Display density captured in startRequestAd and used to turn dp sizes into pixels; it stays 0
	 * until a request starts.
	 */
	private float density = 0;
	public OppoNativeBannerAdapter(ViewGroup rootContainer, Context context,
                                   DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
		super(rootContainer, context, adzConfig, adPlatConfig, coreListener);
	}


	@Override
	public boolean startRequestAd() {
		log("广告开始");
		// adIdVals must hold at least "appid,pid"; for "a,b" appid is "a" and pid is "b", and any
		// further parts are ignored.
		String[] ids = adPlatConfig.adIdVals.split(",");
		log("ids : "+ids);
		if (ids .length >= 2) {
			final String appid = ids[0];
			final String pid = ids[1];
			log("appid : "+appid);
			log("pid : "+pid);
			if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
				return false;
			}
			
			//判断上下文是否合法
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return false;
			}
			
			// Pacing is delegated to OppoSdkManager using the current time; a refusal ends the
			// attempt before any view or SDK work is done.
			if(!OppoSdkManager.getInstance().canShowBanner(System.currentTimeMillis()))
				return false;
			
			// The Volley queue set here is used later in onAdSuccess, so startRequestAd must run
			// before the listener fires.
			singleton =	VolleySingleton.getInstance(UserApp.curApp());
			DisplayMetrics dm = new DisplayMetrics();
	        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			density = dm.density;
			// A new root view is made for each request, and initBannerView fills it once the icon
			// has loaded.
			bannerRootView = new RelativeLayout(ctx);
			
			((Activity) ctx).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					//初始化OPPO SDK
					OppoSdkManager.getInstance().init(ctx, appid);
					//加载原生广告
					mNativeAd = new NativeAd(ctx, pid, mNativeBannerAdListener);
					mNativeAd.loadAd();
				}
			});
			
			// True only means the load was dispatched; the outcome is reported later through
			// notifyRequestAdSuccess or notifyRequestAdFail.
			return true;
		}else{
			return false;
		}
		
	}
	
	// 广告监听器
	INativeAdListener mNativeBannerAdListener = new INativeAdListener() {

		@Override
		public void onAdSuccess(List<INativeAdData> refs) {
			// Results arriving after a timeout are dropped, so the base class gets no report after
			// the timeout.
			if (isTimeOut) {
				return;
			}

			//判断上下文是否合法
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			
			DAULogger.LogDByDebug("INativeAdListener 请求成功  ");
			if (refs == null || refs.size() == 0) {
				DAULogger.LogDByDebug("INativeAdListener request failed");
				notifyRequestAdFail("INativeAdListener request failed");
				return;
			}
			
			DAULogger.LogDByDebug("INativeAdListener request success refs.size() : " + refs.size());
			
			// Only the first ad is used, and any others in the list are ignored.
			mNativeData = refs.get(0);
			// 判断广告是否无效
			if (!mNativeData.isAdValid()) {
				notifyRequestAdFail("INativeAdListener ad is not valid");
				return;
			}

			String title = mNativeData.getTitle();
			String desc = mNativeData.getDesc();
			String url = null;

			List<INativeAdFile> iconlist = mNativeData.getIconFiles();
			if (iconlist != null && iconlist.size() > 0) {
				// 暂时支持一张图
				// 通常Icon只需要一张即可
				INativeAdFile iconF = iconlist.get(0);
				url = iconF.getUrl();
			}
			// Rendering needs at least one non-empty text and an icon URL; if either is missing
			// the request fails without any image download.
			if ((title != null && !title.isEmpty()) || (desc != null && !desc.isEmpty())) {
				if (url != null && !url.isEmpty()) {
					// 开始请求网络图片
					DAULogger.LogDByDebug("INativeAdListener 开始请求网络图片");
					// Volley treats max width and height 0 as no downscaling, and RGB_565 halves
					// the bitmap memory compared with ARGB_8888.
					ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							if (isTimeOut) {
								return;
							}

							//判断上下文是否合法
							if (ctx == null || ((Activity) ctx).isFinishing()) {
								return;
							}
							
							if (response != null) {
								DAULogger.LogDByDebug("INativeAdListener 网络图片请求成功");
								// Success is reported before the view is built, so the banner is
								// attached right after the notification.
								notifyRequestAdSuccess();
								initBannerView(response);
							} else {
								DAULogger.LogDByDebug("INativeAdListener Icon请求失败");
								notifyRequestAdFail("INativeAdListener request failed");
							}
						}
					}, 0, 0, ScaleType.FIT_XY, Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (isTimeOut) {
								return;
							}
							
							//判断上下文是否合法
							if (ctx == null || ((Activity) ctx).isFinishing()) {
								return;
							}
							
							DAULogger.LogDByDebug("INativeAdListener 网络图片请求失败");
							notifyRequestAdFail("INativeAdListener 网络图片请求失败");
						}
					});

					singleton.addToRequestQueue(request);
				} else {
					DAULogger.LogDByDebug("INativeAdListener Icon为空");
					notifyRequestAdFail("INativeAdListener Icon为空");
				}
			}else {
				DAULogger.LogDByDebug("INativeAdListener 文本为空，没法渲染");
				notifyRequestAdFail("INativeAdListener 文本为空，没法渲染");
			}
		}

		@Override
		public void onAdFailed(NativeAdError paramAdError) {
			if (isTimeOut) {
				return;
			}

			//判断上下文是否合法
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			
			String error = " code : "+paramAdError.getCode()+" msg : "+paramAdError.getMsg();
			DAULogger.LogDByDebug("INativeAdListener"+error);
			notifyRequestAdFail(error);
		}

		@Override
		public void onAdError(NativeAdError paramAdError, INativeAdData paramINativeAdData) {
			// Unlike the other callbacks, this one checks only the timeout before reporting
			// failure.
			if (isTimeOut) {
				return;
			}
			
			String error = " code : "+paramAdError.getCode()+" msg : "+paramAdError.getMsg();
			log(" 请求失败 msg : "+error);
			notifyRequestAdFail(error);
		}
	};
	
	/**
	 * 初始化广告容器
	 */
	private void initBannerView(Bitmap bitmap) {
		// Runs on the Volley response thread, after the icon has loaded; without ad data there is
		// nothing to render.
		if (mNativeData == null) {
			return;
		}
		
		//判断上下文是否合法
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		
		// Banner height is 50 dp rounded to pixels: with density 2.0, (int)(100*2/2+0.5) gives 100
		// px.
		RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) ((100 * density / 2) + 0.5f));
		bannerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		if(bannerRootView != null)
		bannerRootView.setLayoutParams(bannerViewParams);

		// 创建Banner布局
		RelativeLayout bannerView = new RelativeLayout(ctx);
		bannerView.setBackgroundColor(Color.WHITE);
		bannerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				if (mNativeData != null) {
					mNativeData.onAdClick(paramView);
					notifyClickAd();
				}
			}
		});
		
		if(bannerRootView != null)
			bannerRootView.addView(bannerView, bannerViewParams);

		// 广告图
		ImageView imageView = new ImageView(ctx);
		// The fixed id lets the title and description use RIGHT_OF to sit to the icon's right.
		imageView.setId(0x01);
		imageView.setScaleType(ScaleType.FIT_XY);
		bannerView.addView(imageView);
		if (bitmap != null) {
			RelativeLayout.LayoutParams params = getPictureParams(ctx, bitmap, false);
			// The margin is in raw pixels, not dp, so the visible gap shrinks on denser screens.
			params.setMargins(12, 0, 0, 0);

			imageView.setImageBitmap(bitmap);
			imageView.setLayoutParams(params);
		}

		String title = "";
		String desc = "";
		if (mNativeData != null) {
			title = mNativeData.getTitle();
			desc = mNativeData.getDesc();
		}

		// 广告标题
		if (title != null && !title.isEmpty()) {
			TextView tvTitle = new TextView(ctx);
			tvTitle.setText(title);
			tvTitle.setTextSize(15);
			tvTitle.setSingleLine();
			tvTitle.setEllipsize(TruncateAt.END);
			tvTitle.setTextColor(Color.BLACK);
			TextPaint paint = tvTitle.getPaint();
			paint.setFakeBoldText(true);

			// Each text row is half the banner height (25 dp); the title is pinned to the top and
			// the description to the bottom.
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					(int) ((50 * density / 2) + 0.5f));

			titleParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			tvTitle.setLayoutParams(titleParams);
			titleParams.setMargins(12, 0, 0, 0);
			tvTitle.setGravity(Gravity.CENTER_VERTICAL);
			bannerView.addView(tvTitle);
		}
		
		//广告描述
		if (desc != null && !desc.isEmpty()) {
			TextView tvDesc = new TextView(ctx);
			tvDesc.setText(desc);
			tvDesc.setTextSize(10);
			tvDesc.setTextColor(Color.BLACK);
			tvDesc.setSingleLine();
			tvDesc.setEllipsize(TruncateAt.END);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					(int) ((50 * density / 2) + 0.5f));
			rl.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl.setMargins(12, 0, 0, 0);
			tvDesc.setLayoutParams(rl);
			tvDesc.setGravity(Gravity.CENTER_VERTICAL);
			bannerView.addView(tvDesc);
		}
		
		
		// 增加一个广告 TextView
		TextView tv_adStr = new TextView(ctx);
		// Small semi-transparent dark label pinned to the banner's bottom-right corner.
		tv_adStr.setBackgroundColor(Color.argb(180, 30, 30, 30));
		tv_adStr.setTextColor(Color.rgb(180, 180, 180));
		tv_adStr.setTextSize(9);
		tv_adStr.setText("广告");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		bannerView.addView(tv_adStr, params);
		
		// The root view, not the inner bannerView, is handed to the base class; the impression is
		// then reported to the SDK on that same view.
		addAdView(bannerRootView);
		if (mNativeData != null) {
			mNativeData.onAdShow(bannerRootView);
		}
	}
	
	/**
	 * 获得图片自适应得大小
	 * 
	 * @param ctx
	 * @param bitmap
	 * @return
	 */
	private RelativeLayout.LayoutParams getPictureParams(Context ctx, Bitmap bitmap, boolean isFull) {
		RelativeLayout.LayoutParams imageViewParams;

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenWidth = dm.widthPixels;

		float scale;

		int image_width = bitmap.getWidth();
		int image_height = bitmap.getHeight();
		// Scales the icon to the screen width, then caps its height at 50 dp. Example: a 1080 px
		// wide screen at density 3 and a 200x200 icon give scale 5.4, and the 1080 px height
		// exceeds 150, so scale becomes 150.5/200 and the result is 150x150.
		scale = screenWidth / image_width;
		
		if ((image_height * scale) > (int) ((100 * dm.density / 2) + 0.5f)) {
			scale = ((100 * dm.density / 2) + 0.5f) / image_height;
		}
		
		image_width = (int) (image_width * scale);
		image_height = (int) (image_height * scale);
		
		imageViewParams = new RelativeLayout.LayoutParams(image_width, image_height);
		imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		return imageViewParams;
	}
	
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onFinishClearCache() {
		// Empties the root view, drops the listener reference and destroys the SDK ad if one was
		// created.
		if (bannerRootView != null)
			bannerRootView.removeAllViews();
		
		if (mNativeBannerAdListener != null)
			mNativeBannerAdListener = null;
		
		if (mNativeAd != null) {
			mNativeAd.destroyAd();
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		// A timeout ends this adapter through finish.
		finish();
	}
	
	private void log(String msg) {
		// Uses the configured platform id rather than ADPLAT_ID, so the log prefix follows the
		// config.
		TAG = adPlatConfig.platId+"------Oppo Native Banner ";
		DAULogger.LogDByDebug(TAG + msg);
	}

}
