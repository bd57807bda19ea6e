/*
 * Loads one native ad from the ad SDK and draws it as a custom splash screen inside an existing
 * layout of the host activity. startRequestAd reads an app id and placement id from the platform
 * config, then on the UI thread initialises the shared SDK manager and starts the load. The
 * listener takes the first valid ad, downloads its first icon with Volley, and only after the
 * image arrives reports success and calls initView. initView fills the layout with icon, title,
 * description, action button, a random gradient and an ad label, and can add a skip button whose
 * countdown timer ends in closeAd. The base class's isTimeOut flag gates every late callback, and
 * onFinishClearCache cancels the timer, empties the layout and destroys the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserApp;
import com.pdragon.game.R;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class OppoNativeSplashAdapter extends DAUSplashAdapter
{
	/**
	 * Only seeds the initial TAG; log() rebuilds TAG from adPlatConfig.platId on every call, so
	 * log lines carry the configured id instead.
	 */
	public final static int ADPLAT_ID = 637;
	private static String TAG = ADPLAT_ID+"------Oppo Native Splash ";
	private NativeAd mNativeAd;
	private INativeAdData mNativeData;
	private VolleySingleton singleton;
	private RelativeLayout splashRootView = null;
	/**
	 * Seconds left on the skip-button countdown: reset from the config on each request, shown in
	 * the button, and decremented once per timer tick.
	 */
	private int timeNumber=5;
	private Size picSize;
	/**
	 * Created only when the skip button is shown, so it stays null otherwise; closeAd and
	 * onFinishClearCache check for null before cancelling.
	 */
	private Timer timer;
	
	public OppoNativeSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig,
			DAUAdPlatDistribConfig adPlatConfig,
			DAUSplashCoreListener coreListener) 
	{
		super(rootView, ctx, adzConfig, adPlatConfig, coreListener);
	}
	@Override
	public boolean startRequestAd() 
	{
		log("广告开始");
		// The countdown starts from the configured maximum show time, narrowed to int.
		timeNumber = (int) adzConfig.showMaxTime;

		// adIdVals must hold at least "appid,pid": for "123,456", appid is "123" and pid is "456";
		// parts after the second are ignored, and fewer than two parts return false with no
		// request made.
		String[] adIdStr = adPlatConfig.adIdVals.split(",");
		if(adIdStr.length < 2){
			return false;
		}
		String appid = adIdStr[0];
		String pid = adIdStr[1];
		log(" appid : " + appid);
		log(" pid : " + pid);
		if (TextUtils.isEmpty(appid) 
				|| TextUtils.isEmpty(pid)) {
			return false;
		}
		// ctx is cast to Activity here and in every callback, so the adapter needs an Activity
		// context; any other Context would throw ClassCastException.
		if(ctx == null || ((Activity)ctx).isFinishing()){
			return false;
		}

		// The request queue is kept so onAdSuccess can fetch the ad's icon image later.
		singleton = VolleySingleton.getInstance(UserApp.curApp());
		( (Activity)ctx).runOnUiThread(new Runnable() {  
            @Override  
            public void run() { 
            	// The manager skips this after its first successful init, so repeated splash
            	// requests initialise the SDK once.
            	OppoSdkManager.getInstance().init(ctx, appid);
    			try {
    				mNativeAd = new NativeAd(ctx, pid, mNativeAdListener);
    				mNativeAd.loadAd();
    			} catch (Exception e) {
    				log("开屏初始化失败:"+e.toString());
    				notifyRequestAdFail(e.toString());
    			}
    		}  
        }); 
			
		return true;
	}
	
	/**
	 * Every callback returns early once isTimeOut is set, so a result arriving after
	 * requestTimeOut notifies nothing.
	 */
	INativeAdListener mNativeAdListener = new INativeAdListener() {
		
		@Override
		public void onAdSuccess(List<INativeAdData> refs) {
			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
				return;
			}
			log(" 请求成功  ");
			if( refs == null || refs.size() == 0){
				log(" request failed");
				notifyRequestAdFail("INativeAdListener request failed");
			} else{
				log(" request success refs.size() : " + refs.size());
				// Only the first returned ad is used; any others are dropped.
				mNativeData = refs.get(0);
				if(mNativeData.isAdValid()){
					// The first icon file's URL becomes the splash image; with no icon files or an
					// empty URL, the request fails instead.
					List<INativeAdFile> iconlist=mNativeData.getIconFiles();
					String imgUrl = null;
					if(iconlist!=null && iconlist.size()>0){
						log(" request success iconlist.size() : " + iconlist.size());
						INativeAdFile adfile = iconlist.get(0);
						imgUrl = adfile.getUrl();
						log(" request success url : " + imgUrl);
					}
					if(imgUrl==null || imgUrl.isEmpty()){
						log(" imgUrl 为空");
						notifyRequestAdFail("INativeAdListener request failed");
						return;
					}
					log(" 开始请求网络图片");
					// Max width and height of 0 let Volley decode the image at full size; RGB_565
					// stores no alpha and uses half the memory of ARGB_8888.
					ImageRequest imgRequest = new ImageRequest(imgUrl,new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							// The download is asynchronous, so timeout and activity state are
							// checked again before success is reported and the view built.
							if(!isTimeOut && ctx != null && !((Activity)ctx).isFinishing()){
								notifyRequestAdSuccess();
								initView(bitmap);
							}
						}
					}, 
					0,
	                0,
	                ImageView.ScaleType.FIT_XY, 
	                Bitmap.Config.RGB_565, 
	                new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
							if(!isTimeOut && ctx != null && !((Activity)ctx).isFinishing()){
		    					log(" 网络图片请求失败");
		            			notifyRequestAdFail("INativeAdListener 网络图片请求失败");
							}
		                }
		            });
					singleton.addToRequestQueue(imgRequest);
				} else {
					log(" ad is not valid");
					notifyRequestAdFail("INativeAdListener ad is not valid");
				}
			}
		}
		
		@Override
		public void onAdFailed(NativeAdError adError) {
			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
				return;
			}
			String msg = " code : " + adError.getCode() + " msg : " + adError.getMsg();
			log(msg);
			notifyRequestAdFail(msg);
		}
		
		@Override
		public void onAdError(NativeAdError adError, INativeAdData adData) {
			if(isTimeOut){
				return;
			}
			String msg = " code : " + adError.getCode() + " msg : " + adError.getMsg();
			log(" 请求失败 msg : " + msg);
			notifyRequestAdFail(msg);
		}
	};
	
	/**
	 * Runs on the main thread, where Volley delivers responses. Views are added to a layout looked
	 * up by id in the activity's decor view; if none is found, splashRootView is null and each
	 * addView is skipped.
	 */
	private void initView(Bitmap bitmap) {
		log(" 网络图片请求成功");
		if(mNativeData != null && ctx != null && !((Activity)ctx).isFinishing()){

			splashRootView = ((Activity) ctx).getWindow()
			.getDecorView().findViewById(R.id.alimama_layout_iv);
			
			// With direction false the icon is a square a quarter of the screen width: on a 1080
			// px wide screen, 270 x 270.
			picSize = getPictureParams(ctx, bitmap, false);
			//图标
			ImageView vivoPicView = new ImageView(ctx);
			// Ids 1 and 2 let the BELOW rules of the title and description point at the icon and
			// title.
			vivoPicView.setId(1);
			vivoPicView.setScaleType(ImageView.ScaleType.FIT_XY);
			vivoPicView.setImageBitmap(bitmap);
			vivoPicView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mNativeData != null){
						mNativeData.onAdClick(v);
					}
					notifyClickAd();
					
				}
			});
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
			float screenHeight = dm.heightPixels;

			RelativeLayout.LayoutParams rl_pic = new RelativeLayout.LayoutParams(
					picSize.width, picSize.height);
			rl_pic.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The icon starts a quarter of the way down the screen: 480 px on a 1920 px tall
			// display.
			rl_pic.setMargins(0,(int) (screenHeight / 4.0f), 0, 0);
			
			if(splashRootView!=null)
				splashRootView.addView(vivoPicView, rl_pic);
			
			//文本描述
			TextView title = new TextView(ctx);
			title.setId(2);
			title.setText(mNativeData!=null?mNativeData.getTitle():"");
			title.setTextSize(24);
			title.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams rl_title = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rl_title.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl_title.addRule(RelativeLayout.BELOW,vivoPicView.getId());
			rl_title.setMargins(0, 30, 0, 20);
			if(splashRootView!=null)
				splashRootView.addView(title, rl_title);

			//副文本描述
			TextView desc = new TextView(ctx);
			desc.setText(mNativeData!=null?mNativeData.getDesc():"");
			desc.setTextSize(14);
			desc.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams rl_desc = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rl_desc.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl_desc.addRule(RelativeLayout.BELOW,title.getId());
			if(splashRootView!=null)
				splashRootView.addView(desc, rl_desc);
			
			//按钮
			Button action = new Button(ctx);
			action.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mNativeData != null){
						// The button itself is passed to the SDK as the clicked view, so clicks on
						// the icon and the button both count.
						mNativeData.onAdClick(action);
					}
					notifyClickAd();
				}
			});
			
			RelativeLayout.LayoutParams rl_action = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rl_action.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl_action.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rl_action.setMargins(0, 0, 0, 100);
			// The button background is looked up by resource name through reflection instead of a
			// compiled R reference.
			int backgroundId = getIdByName(ctx,"drawable","btn_action");
			action.setBackgroundDrawable(ctx.getResources().getDrawable(backgroundId));
			if(splashRootView!=null)
				splashRootView.addView(action, rl_action);
			
			// 随机4种背景
			int[] colors1 = { Color.rgb(251, 127, 127),Color.rgb(251, 87, 87), Color.rgb(249, 56, 56) };
			int[] colors2 = { Color.rgb(68, 151, 243),Color.rgb(49, 124, 217), Color.rgb(35, 101, 195) };
			int[] colors3 = { Color.rgb(255, 129, 9), Color.rgb(254, 116, 25),Color.rgb(253, 106, 36) };
			int[] colors4 = { Color.rgb(102, 205, 152), Color.rgb(78, 193, 139), Color.rgb(60, 185, 129) };
			int[] colors = null;
			// d ranges from 1 to 4, one value per palette.
			int d = new Random().nextInt(4) + 1;
			switch (d) {
			case 1:
				colors = colors1;
				break;
			case 2:
				colors = colors2;
				break;
			case 3:
				colors = colors3;
				break;
			case 4:
				colors = colors4;
				break;
			default:
				colors = colors1;
				break;
			}

			DAULogger.LogDByDebug(TAG+" d : " + d);
			
			// Each palette holds three shades, blended from top to bottom across the whole layout.
			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			if(splashRootView!=null)
				splashRootView.setBackgroundDrawable(gd);

			log(" 跳过按钮 : " + adzConfig.skipBtn);
			// Only with skipBtn == 1 are the skip button and countdown timer created; otherwise
			// nothing here closes the splash on its own.
			if(adzConfig.skipBtn==1)
				showSkipButton();
			
			TextView tv_adStr = new TextView(ctx);
			tv_adStr.setBackgroundColor(Color.argb(180, 30, 30, 30));
			tv_adStr.setTextColor(Color.WHITE);
			tv_adStr.setTextSize(9);
			tv_adStr.setText("广告");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.setMargins(2, 0, 2, 0);
			
			if(splashRootView!=null)
				splashRootView.addView(tv_adStr, params);
			// The show is reported to the framework, then the impression to the SDK with the
			// layout holding the ad.
			notifyShowAd();
			if(mNativeData != null){
				mNativeData.onAdShow(splashRootView);
			}
		}
	}
	
	
	/**
	 * Builds a skip control in the top-right corner whose tap area is larger than its drawable,
	 * with the countdown on its left and the skip label on its right.
	 */
	private void showSkipButton() {
		int	closePicId =R.drawable.ic_ad_skip;
		final TextView tv_countDown = new TextView(ctx);
		if (-1 != closePicId)
		{
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
			float density = dm.density;//当前屏幕的密度
			Drawable drawable = ctx.getResources().getDrawable(closePicId);
			
			//root布局	 
			RelativeLayout skip_layout = new RelativeLayout(ctx);
			skip_layout.setBackgroundDrawable(drawable);
			skip_layout.setPadding(0, 0, 0, 0);
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			//skipbutton父布局
			RelativeLayout parent_view = new RelativeLayout(ctx);
			parent_view.setOnClickListener(closeClick);
			// The tap area adds 20 dp to the width and 40 dp to the height: at density 2 with a
			// 100 x 50 px drawable it is 140 x 130 px.
			RelativeLayout.LayoutParams parent_params = new RelativeLayout.LayoutParams((int) (20*density) + width, (int) (40*density) + height);
			parent_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			parent_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			parent_view.addView(skip_layout, params);
			// Keeps the control 10 dp below the top edge and 20 dp in from the right edge.
			parent_params.setMargins(0, (int)(10*density), (int)(20*density), 0);
			if(splashRootView!=null)
				splashRootView.addView(parent_view, parent_params);

			//倒数秒
			RelativeLayout.LayoutParams  params_countDown = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_countDown.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params_countDown.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			// The countdown sits 15% of the drawable width in from the left; the skip label uses
			// the same inset from the right.
			params_countDown.setMargins((int) (width*0.15f), 0, 0, 0);
			tv_countDown.setText(Integer.toString(timeNumber));
			tv_countDown.setTextSize(16);
			skip_layout.addView(tv_countDown, params_countDown);
			
			//“跳过”文字
			RelativeLayout.LayoutParams params_skip = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_skip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params_skip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params_skip.setMargins(0, 0, (int) (width*0.15f), 0);
	
			// First tick after 1 s, then every second. Ticks are posted to the UI thread because
			// TimerTask runs on a background thread. Starting from 5, the ad closes about 5 s
			// after display. While the activity is finishing, ticks are skipped; closeAd and
			// onFinishClearCache cancel the timer.
			timer = new Timer();
			timer.schedule(new TimerTask() {  
	            public void run() {  
					if(ctx != null && !((Activity)ctx).isFinishing()){
						((Activity) ctx).runOnUiThread(new  Runnable(){
			                @Override
			                public void run() {
			                    //每秒倒数，到0关闭广告
					    			timeNumber--;
					    			tv_countDown.setText(String.valueOf(timeNumber));

					    			// Reaching zero stops further ticks and closes the ad just as
					    			// a tap on skip would.
					    			if (timeNumber <= 0) {
					    				timer.cancel();
					    				closeAd();
					    			}
			                }
			            });
					}  
	            }  
	        }, 1000, 1000);  
			  
			TextView tv_skip = new TextView(ctx);
			TextPaint paint = tv_skip.getPaint();
			paint.setFakeBoldText(true);
			tv_skip.setText("跳过");
			tv_skip.setTextSize(16);
			tv_skip.setTextColor(Color.WHITE);
			skip_layout.addView(tv_skip, params_skip);
			// The label and its larger parent share closeClick, so a tap on either closes the ad.
			tv_skip.setOnClickListener(closeClick);
		}
		
	}
	private  View.OnClickListener closeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			log(" tv_skip onClick");
			closeAd();
		}
	};
	/**
	 * The timer is cancelled first so no tick can follow the close; the close is reported only
	 * while the activity is not finishing.
	 */
	private void closeAd() {
		if(timer != null){
			timer.cancel();
		}
		if(ctx != null && !((Activity)ctx).isFinishing()){
			log(" 关闭广告");
			notifyCloseAd();
		}
	}
	/**
	 * Finds a resource id by reflection: loads <package>.R, picks the nested class whose name
	 * after '$' matches className (for example R$drawable for "drawable"), then reads the static
	 * int field called name. Any failure is logged and leaves -1.
	 */
	public static int getIdByName(Context context, String className,
			String name) {
		int id = -1;

		try {
			String packageName = context.getPackageName();
			Class<?> r = Class.forName(packageName + ".R");
			Class<?>[] classes = r.getClasses();
			Class<?> desireClass = null;

			for (int i = 0; i < classes.length; ++i) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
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
	 * With direction true the image keeps its aspect ratio at 80% of the screen width: on a 1080
	 * px screen a 540 x 300 image scales by 1.6 to 864 x 480. Otherwise it is a square a quarter
	 * of the screen width.
	 */
	private Size getPictureParams(Context ctx, Bitmap bmp, boolean direction) {
		float m_screen_width = BaseActivityHelper.getScreenWidth(ctx);
		float m_image_width = bmp.getWidth();
		float m_image_height = bmp.getHeight();
		if (direction) {// 使用GDT广告设置
			/*
			 * 按比例调节图片大小
			 */
			float scaleSize = 0.8f * m_screen_width / m_image_width;
			m_image_width = (int) (m_image_width * scaleSize);
			m_image_height = (int) (m_image_height * scaleSize);
		} else {
			m_image_width = (int) (m_screen_width * 0.25);
			m_image_height = (int) (m_screen_width * 0.25);
		}
		Size size = new Size();
		size.width = (int) m_image_width;
		size.height = (int) m_image_height;
		return size;
	}
	
	/**
	 * Holds a pixel width and height for the icon's layout params.
	 */
	class Size  
	{  
	  public int width;  
	  public int height;  
	}  
	
	/**
	 * Cancels the countdown, removes every view from the shared splash layout, then releases the
	 * SDK ad.
	 */
	@Override
	public void onFinishClearCache() 
	{
		log(" onFinishClearCache");
		if(timer != null){
			timer.cancel();
		}
		if(splashRootView != null){
			splashRootView.removeAllViews();
		}
		if(mNativeAd != null){
			mNativeAd.destroyAd();
		}
	}
	
	/**
	 * Teardown on timeout is left to the base class's finish().
	 */
	@Override
	public void requestTimeOut() 
	{
		log(" requestTimeOut");
		finish();
	}
	
	/**
	 * TAG is rebuilt on each call so every line carries the configured platform id.
	 */
	private void log(String msg)
	{
		TAG = adPlatConfig.platId+"------Oppo Native Splash ";
		DAULogger.LogDByDebug(TAG + msg);
	}
}
