/*
 * Loads a native ad through the SDK's NativeAd and turns it into a hand-built full-screen
 * interstitial. startRequestAd reads an app id and placement id from the config, initialises the
 * SDK and starts loading. The listener takes the first returned ad and downloads its first icon
 * through Volley; on success initView builds the overlay, and only then is isRequestSuccess set
 * and success reported. startShowAd attaches that overlay to the activity's content and reports
 * the impression, while the close button and onFinishClearCache detach it and reset the flag. Each
 * load callback is dropped once isTimeOut is set, so a late SDK or network answer cannot report
 * after a timeout.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserApp;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.game.R;

import java.util.List;

public class OppoNativeIntersAdapter extends DAUInterstitialAdapter {

	public final static int ADPLAT_ID = 637;

	/**
	 * Starts out keyed by ADPLAT_ID, but log() overwrites it with adPlatConfig.platId on every
	 * call, so after the first log line this prefix follows the config.
	 */
	private static String TAG = ADPLAT_ID+"------Oppo Native Inters ";
	/**
	 * Dimmed full-screen overlay built by initView; it stays null until an image has loaded, which
	 * startShowAd checks before showing.
	 */
	private RelativeLayout intersRootView = null;

	private ImageView picView = null;
	private RelativeLayout imageLayout;

	/**
	 * Created anew on each request and destroyed in onFinishClearCache; mNativeData holds the
	 * first ad of the result, through which clicks and the impression are reported.
	 */
	private NativeAd mNativeAd;
	private INativeAdData mNativeData;
	private ImageRequest imageRequest;
	private ImageRequest iconRequest;

	private RelativeLayout iconRootView;
	/**
	 * Pixel sizes set by dip2px on each request; iconLayoutHeight is the vertical space reserved
	 * below the picture in the scaled branch of getPictureParams.
	 */
	private int iconLayoutHeight, paddingLength;
	private Size picSize;

	/**
	 * Set only after the view is built and cleared on close or clear; isLoaded returns it,
	 * startShowAd shows only while it is set, and it stops later SDK failure callbacks from
	 * reporting failure for an ad that already loaded.
	 */
	private boolean isRequestSuccess = false;
	private VolleySingleton singleton;

	/**
	 * 构造函数，负责获取必要的资源
	 * @param ctx
	 * @param adzConfig 载入广告配置信息管理类
	 * @param adPlatConfig  广告平台配置信息类
	 * @param listener 监听广告的各种状态回调
	 */
	public OppoNativeIntersAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig
			, DAUInterstitialCoreListener listener) {
		super(ctx, adzConfig, adPlatConfig, listener);
	}

	/**
	 * 正式请求广告，代码逻辑写在这
	 * @return true代表广告请求已发起，false代表请求失败
	 */
	@Override
	public boolean startRequestAd() {

		log("广告开始");
		// adIdVals must hold at least two comma-separated values, app id then placement id, and
		// any further values are ignored; for example "a,b,c" gives appId "a" and pId "b", while
		// "a" returns false.
		String[] adIdsStr = adPlatConfig.adIdVals.split(",");
		if(adIdsStr.length < 2){
			return false;
		}
		String appId = adIdsStr[0];
		String pId = adIdsStr[1];
		log("appid : " + appId);
		log("pid : " + pId);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pId)) {
			return false;
		}

		// ctx is cast to Activity here and in the callbacks, so the adapter expects an Activity
		// context; a finishing activity aborts the request.
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return false;
		}

		// The SDK is initialised with the app id before NativeAd is constructed with the placement
		// id.
		OppoSdkManager.getInstance().init(ctx, appId);


		paddingLength = CommonUtil.dip2px(ctx, 10);
		iconLayoutHeight = CommonUtil.dip2px(ctx, 70);

		//初始化
		isRequestSuccess = false;
		// Image downloads go through this shared queue, obtained with the application object.
		singleton = VolleySingleton.getInstance(UserApp.curApp());

		// Any exception from constructing or loading the ad is logged and turned into a false
		// return instead of propagating.
		try {
			mNativeAd = new NativeAd(ctx, pId , mNativeAdListener);
			mNativeAd.loadAd();
			return true;
		} catch (Exception e) {
			DAULogger.LogDByDebug(TAG + "Exception e : " + e);
		}

		return false;
	}


	/**
	 * Listener handed to NativeAd; its callbacks and the image request they start are how the
	 * outcome of a request that returned true is reported.
	 */
	INativeAdListener mNativeAdListener = new INativeAdListener() {

		@Override
		public void onAdSuccess(List<INativeAdData> refs) {
			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
				return;
			}
			log(" 请求成功  ");
			// A null or empty list counts as failure; otherwise only the first ad is used and the
			// rest are ignored.
			if (refs == null || refs.size() == 0) {
				log(" request failed");
				notifyRequestAdFail("INativeAdListener request failed");
				return;
			}

			log(" request success");
			mNativeData = refs.get(0);
			// An invalid first ad fails the request without trying later entries.
			if (!mNativeData.isAdValid()) {
				notifyRequestAdFail("INativeAdListener ad is not valid");
				return;
			}

			// The first icon URL is the picture that gets shown; a missing list, an empty list or
			// an empty URL fails the request before any download starts.
			List<INativeAdFile> iconlist = mNativeData.getIconFiles();
			log(" request success iconlist : " + iconlist);
			String imgUrl = null;
			if (iconlist != null && iconlist.size() > 0) {
				INativeAdFile nativeAdFile = iconlist.get(0);
				imgUrl = nativeAdFile.getUrl();
			}

			if (imgUrl == null || imgUrl.isEmpty()) {
				log(" imgUrl 为空");
				notifyRequestAdFail("INativeAdListener request failed");
				return;
			}

			log(" 开始请求网络图片");
			//加载网络Image
			imageRequest = new ImageRequest(imgUrl,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {

							if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
								return;
							}
							// The view is built before the flag is set and success is reported, so
							// startShowAd never sees isRequestSuccess true with a missing
							// intersRootView.
							initView(response);
							isRequestSuccess = true;
							notifyRequestAdSuccess();
						}
					}, 0, 0, ImageView.ScaleType.FIT_XY,
					Bitmap.Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
								return;
							}
							log(" 网络图片请求失败");
							notifyRequestAdFail("INativeAdListener 网络图片请求失败");
						}
					});
			// The listeners run later, possibly after a timeout, hence their isTimeOut checks. Max
			// width and height of 0, 0 tell Volley not to downscale, and RGB_565 decodes without
			// alpha at two bytes per pixel.
			singleton.addToRequestQueue(imageRequest);
		}

		@Override
		public void onAdFailed(NativeAdError adError) {
			log("onAdFailed isRequestSuccess : " + isRequestSuccess);
			// The isRequestSuccess check keeps a failure that arrives after a successful load from
			// reporting failure for an ad already loaded.
			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing() || isRequestSuccess) {
				return;
			}
			String msg = " code : " + adError.getCode() + " msg : " + adError.getMsg();
			log("onAdFailed" + msg);
			notifyRequestAdFail(msg);
		}

		@Override
		public void onAdError(NativeAdError paramNativeAdError,
							  INativeAdData paramINativeAdData) {
			log("onAdError isRequestSuccess : " + isRequestSuccess);
			// Reports the SDK's code and message as the failure reason unless the request timed
			// out or already succeeded.
			if(isTimeOut || isRequestSuccess) {
				return;
			}

			String msg = " code : " + paramNativeAdError.getCode() + " msg : " + paramNativeAdError.getMsg();
			log(" 请求失败 msg : " + msg);
			notifyRequestAdFail(msg);
		}

	};

	/**
	 * Builds the overlay: a dimmed layer that swallows touches, a white centred box sized by
	 * getPictureParams holding title, icon, description, action button and ad label, and a close
	 * button placed against that box.
	 */
	@SuppressWarnings("deprecation")
	private void initView(Bitmap bitmap) {
		log(" 网络图片请求成功");
		if(mNativeData == null || ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}

		CommonUtil.getScreenHeight(ctx);
		intersRootView = new RelativeLayout(ctx);
		intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
		// Returning true consumes every touch on the dimmed area, so taps do not reach the
		// activity below while the overlay is shown.
		intersRootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Passing false selects the square branch, so the box is 80% of screen width on both sides
		// whatever the bitmap's shape.
		picSize = getPictureParams(ctx, bitmap, false);

		imageLayout = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				picSize.width, picSize.height);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// Relative rules find views by these ids: desc sits BELOW the title by id, and the close
		// button aligns to imageLayout by id.
		imageLayout.setId(1);
		imageLayout.setBackgroundColor(Color.WHITE);
		if(intersRootView != null){
			intersRootView.addView(imageLayout, imageParams);
		}


		TextView title = new TextView(ctx);
		title.setId(2);
		title.setText(mNativeData != null ? mNativeData.getTitle() : "");
		title.setTextSize(24);
		title.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		title_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		title_params.setMargins(0, 30, 0, 20);
		imageLayout.addView(title, title_params);

		picView = new ImageView(ctx);
		picView.setId(3);
		picView.setScaleType(ImageView.ScaleType.FIT_XY);
		picView.setImageBitmap(bitmap);
		// Picture clicks and action-button clicks both report to the SDK and then call
		// notifyClickAd; the action button passes itself as the clicked view.
		picView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				if (mNativeData != null) {
					mNativeData.onAdClick(clickedView);
				}
				notifyClickAd();
			}
		});
		// The icon is a square 5/16 of the box width in integer math, so fractions are dropped;
		// for example a 1000 px box gives 5000/16 = 312 px.
		int widthAndHeight = picSize.width * 5/16;
		RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(
				widthAndHeight, widthAndHeight);
		iv_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		iv_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		iv_params.setMargins(0, 30, 0, 0);
		imageLayout.addView(picView, iv_params);

		TextView desc = new TextView(ctx);
		desc.setText(mNativeData != null ? mNativeData.getDesc() : "");
		desc.setTextSize(14);
		desc.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams desc_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		desc_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		desc_params.addRule(RelativeLayout.BELOW, title.getId());
		imageLayout.addView(desc, desc_params);

		final Button action = new Button(ctx);
		action.setId(5);
		action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				if (mNativeData != null) {
					mNativeData.onAdClick(action);
				}
				notifyClickAd();
			}
		});
		RelativeLayout.LayoutParams btn_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btn_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		btn_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		btn_params.setMargins(0, 0, 0, 20);
		// The button background is resolved by name through getIdByName, using reflection on the
		// app's R class instead of a compiled reference.
		int btn_resId = getIdByName(ctx, "drawable",
				"install_bn_normal_bg_img");
		action.setBackgroundDrawable(ctx.getResources()
				.getDrawable(btn_resId));
		imageLayout.addView(action, btn_params);

		TextView tv_adStr = new TextView(ctx);
		tv_adStr.setBackgroundColor(Color.argb(180, 30, 30, 30));
		tv_adStr.setTextColor(Color.rgb(180, 180, 180));
		tv_adStr.setTextSize(9);
		tv_adStr.setText("广告");
		RelativeLayout.LayoutParams adStr_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adStr_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		adStr_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		imageLayout.addView(tv_adStr, adStr_params);



		// 从drawable目录下获取图片资源
		Drawable close_drawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
		// 通过获取到的Resource，很容易就拿到它的宽和高
		int bitmapWidth = close_drawable.getIntrinsicWidth(); //drawable 的宽
		int bitmapHeight = close_drawable.getIntrinsicHeight(); //drawable 的高


		/*
		 * 获取屏幕的相关信息
		 */
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		float density = metrics.density;	 //logic density

		log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
		// Position 1 picks the inside close image and 2 the outside one; other values keep the
		// image loaded above, and position 0 also skips the configured size.
		if (adPlatConfig.clsbtnPosition == 1) {
			close_drawable = ctx.getResources().getDrawable(
					R.drawable.ic_ad_close);
		} else if (adPlatConfig.clsbtnPosition == 2) {
			close_drawable = ctx.getResources().getDrawable(
					R.drawable.ic_ad_close_outview);
		}

		String clsbtnSize =  adPlatConfig.clsbtnSize;
		log(" clsbtnSize : " + clsbtnSize);
		// The first comma value of clsbtnSize is a width in dp, scaled by density and rounded:
		// width 20 at density 3 gives (int)(60 + 0.5) = 60 px. Position 2 makes the button 1.6
		// times as tall, 96 px; other positions keep it square. A zero or unparsable width keeps
		// the drawable's intrinsic size.
		if (adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
			String[] cutOutSizeArray = clsbtnSize.split(",");
			int widthInt, heightInt;
			try {
				double widthDouble = Double.parseDouble(cutOutSizeArray[0]);
				log(" density : " + density);
				if (widthDouble != 0) {
					widthInt = (int) ((density * widthDouble) + 0.5);
					if (adPlatConfig.clsbtnPosition == 2) {
						heightInt = (int) (widthInt*1.6);
					} else {
						heightInt = widthInt;
					}
					bitmapWidth = widthInt;
					bitmapHeight = heightInt;
					log(" width : " + widthInt);
					log(" height : " + heightInt);
				}
			} catch (NumberFormatException e) {
				log(" parseDouble failed" + e);
			}


		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);

		// Position 2 puts the button above the box, outside it; other positions overlap its top
		// edge. In both cases its right edge aligns with the box.
		if (adPlatConfig.clsbtnPosition == 2) {
			layoutParams.addRule(RelativeLayout.ABOVE, imageLayout.getId());
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, imageLayout.getId());
		}
		layoutParams
				.addRule(RelativeLayout.ALIGN_RIGHT, imageLayout.getId());

		Button close = new Button(ctx);
		close.setBackgroundDrawable(close_drawable);
		close.setId(2);
		// Closing detaches the overlay, reports the close, then clears isRequestSuccess, so
		// isLoaded turns false and this view is not shown again until a new image load sets the
		// flag.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				if (intersRootView != null) {
					ViewGroup parent = (ViewGroup) intersRootView.getParent();
					parent.removeView(intersRootView);
				}

				notifyCloseAd();
				isRequestSuccess = false;
			}
		});
		if(intersRootView != null){
			intersRootView.addView(close, layoutParams);
		}

	}

	/**
	 * Returns the box size used as layout pixels. When isGDT is true the bitmap keeps its aspect
	 * ratio inside 90% of the screen, less iconLayoutHeight vertically: on a 1000x2000 screen with
	 * a 500x500 bitmap and 210 reserved, the height ratio 1590/500 exceeds the width ratio
	 * 900/500, so scaling by 1.8 gives 900x900. When it is false the result is a square of 80% of
	 * screen width.
	 */
	private Size getPictureParams(Context context, Bitmap bitmap, boolean isGDT) {
		//获取屏幕宽高
		float boxWidth = BaseActivityHelper.getScreenWidth(context);
		float boxHeight = BaseActivityHelper.getScreenHeight(context);

		float m_image_width = bitmap.getWidth();
		float m_image_height = bitmap.getHeight();

		if (isGDT) {
			//按比例缩放
			float boxWidthZoom = boxWidth * 0.9f;
			float boxHeightZoom = boxHeight * 0.9f - iconLayoutHeight;
			if (boxHeightZoom / m_image_height > boxWidthZoom / m_image_width) {
				float dx = boxWidthZoom / m_image_width;
				m_image_width = (int) (m_image_width * dx);
				m_image_height = (int) (m_image_height * dx);
			} else {
				float dx = boxHeightZoom / m_image_height;
				m_image_width = (int) (m_image_width * dx);
				m_image_height = (int) (m_image_height * dx);
			}

		} else {
			m_image_width = (int)(boxWidth * 0.8f);
			m_image_height = (int)(boxWidth * 0.8f);
		}

		Size m_image_size = new Size();
		m_image_size.width = (int) m_image_width;
		m_image_size.height = (int) m_image_height;
		return m_image_size;

	}

	/**
	 * Holder for the width and height returned by getPictureParams.
	 */
	class Size {
		public int height;
		public int width; // 长宽
	}

	/**
	 * 父类的回调此方法清理自己的广告资源。并通知到此
	 */
	@Override
	public void onFinishClearCache() {
		// The loaded flag is cleared first so isLoaded is false during teardown. Then the overlay
		// is detached, the SDK ad destroyed and pending Volley requests cancelled, so their
		// responses are not delivered.
		this.isRequestSuccess = false;
		if (intersRootView != null) {
			intersRootView.removeAllViews();
			ViewGroup parent = (ViewGroup) intersRootView.getParent();
			if (parent != null) {
				parent.removeView(intersRootView);
			}
		}
		if(mNativeAdListener != null){
			mNativeAdListener = null;
		}

		if (mNativeAd != null) {
			mNativeAd.destroyAd();
		}
		if (imageRequest != null) {
			imageRequest.cancel();
		}
		if (iconRequest != null) {
			iconRequest.cancel();
		}


	}

	/**
	 * Finds the nested R class whose name matches className, for example R$drawable for
	 * "drawable", and reads its static int field called name. Returns -1 when the class or field
	 * is absent or any reflection step throws.
	 */
	public static int getIdByName(Context ctx, String className, String name) {
		String packageName = ctx.getPackageName();
		Class<?> r = null;
		int id = -1;
		try {
			r = Class.forName(packageName + ".R");
			Class<?>[] classes = r.getClasses();
			Class<?> desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				String packageNameClass = classes[i].getName();

				// Nested class names take the form package.R$drawable, so the part after '$' is
				// the resource type.
				String nameClass = packageNameClass.split("\\$")[1];

				if (nameClass.equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			if (desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);
		} catch (Exception e) {
			DAULogger.LogDByDebug(name + " is not exits");
		}
		return id;
	}

	/**
	 * 广告请求超时
	 */
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		// Handing off to the parent's finish() ends the request when it times out.
		finish();
	}

	/**
	 * 广告的展示回调
	 * 展示时的统计、第三方的展示统计需在此
	 */
	@Override
	public void startShowAd() {
		final Activity activity = (Activity) ctx;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// A null view means no image has loaded yet; even with a view present, the ad shows only
		// while isRequestSuccess is set.
		if(intersRootView == null){
			return;
		}
		if (isRequestSuccess) {
			DAULogger.LogDByDebug(TAG + " 展示广告");

			RelativeLayout.LayoutParams advlayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// A view can have only one parent, so the overlay is detached from any earlier one
			// before addContentView adds it again.
			ViewGroup parent = (ViewGroup) intersRootView.getParent();
			if (parent != null) {
				parent.removeView(intersRootView);
			}
			activity.addContentView(intersRootView, advlayoutParams);

			if (mNativeData != null) {
				// The impression is reported to the SDK against the picture view, then to the
				// framework through notifyShowAd.
				mNativeData.onAdShow(picView);
			}

			notifyShowAd();
		}
	}

	/**
	 * 返回广告是否已经请求成功
	 * @return
	 */
	@Override
	public boolean isLoaded() {
		log(" isLoaded isRequestSuccess ： " + isRequestSuccess);
		return isRequestSuccess;
	}

	private void log(String msg) {
		// TAG is rebuilt from adPlatConfig.platId on each call, so log lines carry the configured
		// platform id.
		TAG = adPlatConfig.platId + "------Oppo Native Inters ";
		DAULogger.LogDByDebug(TAG + msg);

	}
}
