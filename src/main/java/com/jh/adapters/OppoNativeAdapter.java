/*
 * Adapts a native ad SDK to the DAU native adapter base. startRequestAd reads the app id and
 * placement id from the config and, on the UI thread, initialises the SDK and loads a NativeAd
 * bound to mNativeAdListener; reqCount is not used. On success, each returned ad item becomes a
 * DAUNativeAdsInfo that holds a content map for the host. Its show and click callbacks notify the
 * base class and forward the event to that SDK item. Failures and errors become
 * notifyRequestAdFail, and each result callback is ignored once isTimeOut is set.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.INativeAdFile;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OppoNativeAdapter extends DAUNativeAdapter {
    // 渠道ID
    public static final int ADPLAT_ID = 636 ;
    private static String TAG = ADPLAT_ID + "------Oppo Native ";

    // 定义广告对象
    private NativeAd mNativeAd ;

    // 构造函数
    public OppoNativeAdapter(Context ctx, DAUNativeConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener adapterListener) {
        super(ctx, adzConfig, adPlatConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd(int reqCount) {
        log("广告开始");
        // Expects "appId,placementId"; ",p7" gives an empty appid and a value with fewer than two
        // entries has no pid, and both return false without loading.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            String appid = ids[0];
            String pid = ids[1];
            log(" appid : " + appid);
            log(" pid : " + pid);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {

                // Requires an Activity context that is not finishing; true only means the load was
                // posted to the UI thread.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // SDK的初始化
                            OppoSdkManager.getInstance().init(ctx, appid);
                            // 原生广告实例化
                            mNativeAd = new NativeAd(ctx, pid, mNativeAdListener);
                            // 请求原生广告
                            mNativeAd.loadAd();
                        }
                    });
                    return true ;
                }
            }
        }

        return false ;
    }

    // 定义广告的回调接口
    private INativeAdListener mNativeAdListener = new INativeAdListener() {
        @Override
        public void onAdSuccess(List<INativeAdData> list) {
            // Results after isTimeOut is set, or for a finishing Activity, are dropped.
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // An empty success is reported as a failure, so the host does not get an empty
                    // info list.
                    if (list == null || list.size() == 0) {
                        log(" ad is null request failed");
                        notifyRequestAdFail(" request failed");
                        return;
                    }
                    log(" 请求成功  refs.size() : " + list.size());
                    List<DAUNativeAdsInfo> infos = new ArrayList<>();
                    // Each SDK item gets its own DAUNativeAdsInfo, and the inner listener captures
                    // ref so show and click reports go to the matching item.
                    for(INativeAdData ref : list) {

                        DAUNativeAdsInfo dauAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
                            @Override
                            public void onShowNativeAd(View view) {
                                log(" onShowNativeAd : ");
                                // The base class is notified first, then the view is passed to the
                                // item's own onAdShow.
                                notifyShowAd();
                                ref.onAdShow(view);
                            }

                            @Override
                            public void onClickNativeAd(View view) {
                                log(" onClickNativeAd : ");
                                notifyClickAd();
                                ref.onAdClick(view);
                            }

                            @Override
                            public void onRemoveNativeAd(View view) {
                            }
                        });
                        // img_url stays null when the item has no icon files or the first one is
                        // null; only the first icon is used.
                        String url = null ;
                        List<INativeAdFile> iconlist = ref.getIconFiles();
                        if (iconlist != null && iconlist.size() > 0) {
                            INativeAdFile iconF = iconlist.get(0);
                            if (iconF != null) {
                                url = iconF.getUrl();
                            }
                        }
                        log(" 请求成功  url : " + url);
                        // Content handed to the host through setContent; click_url and rating are
                        // empty strings and click_type is the fixed value "10".
                        HashMap<String, Object> content = new HashMap<String, Object>();
                        content.put("ration_name", "Oppo");
                        content.put("title", ref.getTitle());
                        content.put("sub_title", ref.getDesc());
                        content.put("click_url", "");
                        content.put("click_type", "10");
                        content.put("rating", "");
                        content.put("img_url", url);
                        content.put("company", "Oppo");
                        dauAdsInfo.setContent(content);
                        infos.add(dauAdsInfo);
                    }
                    // All items from one SDK callback are reported together in a single success
                    // call.
                    notifyRequestAdSuccess(infos);
                }
            }
        }

        @Override
        public void onAdFailed(NativeAdError paramAdError) {
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // For example, code 1 with msg x gives " code : 1 msg : x".
                    String msg = " code : " + paramAdError.getCode() + " msg : " + paramAdError.getMsg() ;
                    log(msg);
                    notifyRequestAdFail(msg);
                }
            }
        }

        @Override
        public void onAdError(NativeAdError paramAdError, INativeAdData paramINativeAdData) {
            if (!isTimeOut) {
                String msg = " code : " + paramAdError.getCode() + " msg : " + paramAdError.getMsg() ;
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
            }
        }
    };

    @Override
    public void onFinishClearCache() {
        // Only the listener reference is dropped; mNativeAd stays referenced.
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }

    }

    @Override
    public void requestTimeOut() {
        // Late SDK callbacks are filtered in the listener through isTimeOut rather than by
        // stopping mNativeAd.
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        // TAG uses the configured platId rather than ADPLAT_ID, so logs show the id the config
        // assigned.
        TAG = adPlatConfig.platId + "------Oppo Native ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
