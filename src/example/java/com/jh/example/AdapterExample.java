/*
 * Builds one ad adapter, picked by name in the switch, and wires it to a single proxy that stands
 * in for the core listeners. A video adapter is started through startloadVideo; any other adapter
 * is started by calling its handle(0) through reflection. The main looper is then stepped in 100
 * ms slices until the proxy's handler stores a name in the shared outcome field. After a success,
 * an interstitial or video ad is shown, and the adapters' "DAU" log lines are printed.
 */
package com.jh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.jh.adapters.*;
import com.jh.config.*;
import com.jh.listenser.*;
import com.pdragon.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The mediation core's part for one adapter, under Robolectric (see README): builds the configs,
 * an Activity and a core listener that prints every callback, starts the request, runs the main
 * looper until an outcome arrives, shows the ad and prints what came back. Asserts nothing.
 * Arguments (system properties): adapter, adIdVals, platId, adzCode, adstub.inventory.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {

    /**
     * Name of the latest onReceive* or onVideoAdLoaded callback. It is written by the proxy's
     * handler and read by the wait loop, and it stays null until one such callback arrives.
     */
    private String outcome;

    @Test
    public void run() throws Exception {
        String name = System.getProperty("adapter", "OppoBanner");
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.adIdVals = System.getProperty("adIdVals", "");
        // Integer.parseInt throws NumberFormatException when the platId property is not a number.
        plat.platId = Integer.parseInt(System.getProperty("platId", "636"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.splash_container);
        FrameLayout root = new FrameLayout(activity);
        // The root is -1 (MATCH_PARENT) wide and -2 (WRAP_CONTENT) high, and it sits over the
        // splash layout; banner and splash adapters draw into it.
        activity.addContentView(root, new FrameLayout.LayoutParams(-1, -2));
        // One proxy implements all five core listener interfaces, so it can be passed to any
        // adapter type, and the casts below always succeed.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                DAUBannerCoreListener.class, DAUInterstitialCoreListener.class, DAUNativeCoreListener.class,
                DAUSplashCoreListener.class, DAUVideoCoreListener.class}, (proxy, method, args) -> {
            // copyOfRange drops args[0], which for every listener method is the adapter itself.
            System.out.println("callback " + method.getName() + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
            // This matches both successes and failures (onReceiveAdFailed,
            // onReceiveNativeAdFailed), so a failure also ends the wait.
            if (method.getName().matches("onReceive.*|onVideoAdLoaded")) {
                outcome = method.getName();
            }
            if (method.getName().equals("onReceiveNativeAdSuccess")) {
                // args[1] is the adapter's list of native ads. Each ad is reported as shown
                // against the view stored under "parent_view", which is null when that key is
                // absent.
                for (DAUNativeAdsInfo info : (List<DAUNativeAdsInfo>) args[1]) {
                    System.out.println("content " + info.getContent());
                    info.onShowNativeAd((View) info.getContent().get("parent_view"));
                    System.out.println("show reported");
                }
            }
            // Returning null is valid because every listener method returns void.
            return null;
        });
        DAUBannerConfig banner = new DAUBannerConfig();
        DAUInterstitialConfig inters = new DAUInterstitialConfig();
        DAUNativeConfig nativeConfig = new DAUNativeConfig();
        nativeConfig.adzCode = System.getProperty("adzCode", "NATIVE_BIG");
        DAUSplashConfig splash = new DAUSplashConfig();
        splash.skipBtn = 1;
        DAUBannerCoreListener bl = (DAUBannerCoreListener) listener;
        DAUInterstitialCoreListener il = (DAUInterstitialCoreListener) listener;
        DAUSplashCoreListener sl = (DAUSplashCoreListener) listener;
        DAUNativeCoreListener nl = (DAUNativeCoreListener) listener;
        Object adapter;
        switch (name) {
            case "OppoBanner": adapter = new OppoBannerAdapter(root, activity, banner, plat, bl); break;
            case "OppoNativeBanner": adapter = new OppoNativeBannerAdapter(root, activity, banner, plat, bl); break;
            case "OppoInterstitial": adapter = new OppoInterstitialAdapter(activity, inters, plat, il); break;
            case "OppoNativeInters": adapter = new OppoNativeIntersAdapter(activity, inters, plat, il); break;
            case "DBTApiInterstitial": adapter = new DBTApiInterstitialAdapter(activity, inters, plat, il); break;
            case "OppoSplash": adapter = new OppoSplashAdapter(root, activity, splash, plat, sl); break;
            case "OppoNativeSplash": adapter = new OppoNativeSplashAdapter(root, activity, splash, plat, sl); break;
            case "OppoNative": adapter = new OppoNativeAdapter(activity, nativeConfig, plat, nl); break;
            case "DBTApiNative": adapter = new DBTApiNativeAdapter(activity, nativeConfig, plat, nl); break;
            case "OppoVideo": adapter = new OppoVideoAdapter(activity, new DAUVideoConfig(), plat,
                    (DAUVideoCoreListener) listener); break;
            default: throw new IllegalArgumentException("unknown adapter " + name);
        }
        System.out.println("request " + name + " " + plat);
        boolean started;
        // A video adapter's start returns nothing, so it counts as started. Other adapters are
        // held as Object, so handle(int) is found by reflection among the public methods, declared
        // or inherited.
        if (adapter instanceof DAUVideoAdapter) {
            ((DAUVideoAdapter) adapter).startloadVideo();
            started = true;
        } else {
            started = (Boolean) adapter.getClass().getMethod("handle", int.class).invoke(adapter, 0);
        }
        System.out.println("request started: " + started);
        // The request timer runs out after reqOutTime (10 s of looper time).
        for (int i = 0; started && outcome == null && i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("outcome: " + (outcome != null ? outcome : "none (timed out or, for video, retrying)"));
        // Only a success leads to a show call; a failure outcome skips straight to the log dump.
        if (outcome != null && outcome.matches("onReceiveAdSuccess|onVideoAdLoaded")) {
            // A banner shows itself through addAdView, and native ads were already reported in the
            // proxy, so only these two types need a show call.
            if (adapter instanceof DAUInterstitialAdapter) {
                ((DAUInterstitialAdapter) adapter).startShowAd();
            } else if (adapter instanceof DAUVideoAdapter) {
                ((DAUVideoAdapter) adapter).startShowAd();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (adapter instanceof DAUBannerAdapter) {
                // addAdView clears the root before adding, so child 0 is the banner view, or null
                // if nothing was added.
                System.out.println("banner shown: root holds " + root.getChildAt(0));
            }
        }
        // The adapters' notices and statistics events (a video's failure shows only here).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DAU")) {
            // ShadowLog holds every Log.d call made through DAULogger under the tag "DAU".
            System.out.println("log " + item.msg);
        }
    }
}
