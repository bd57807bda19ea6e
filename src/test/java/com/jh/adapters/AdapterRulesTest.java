/*
 * Checks rules shared by the adapters, each started with handle(0) or startRequestAd while looper
 * time is advanced: a request times out after config.reqOutTime seconds and drops its late answer,
 * a missing ad ends as onReceiveAdFailed, ad ids that are not two non-empty comma-separated fields
 * start nothing, and the SDK is initialised with the first app id only. Close buttons are checked
 * against clsbtnPosition and clsbtnSize. Results come from the recorded listener events and from
 * the views the adapters add to the activity.
 */
package com.jh.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.jh.config.*;
import com.jh.listenser.*;
import com.oppo.mobad.api.MobAdManager;
import com.pdragon.game.R;

import org.junit.Test;

import java.util.Arrays;

import adstub.AdInventory;

/** The rules the adapters' requests rest on: time-out, failure, ids, SDK init, close buttons. */
public class AdapterRulesTest extends AdTestBase {

    @Test
    public void aTimedOutRequestIsFinishedAndItsLateAnswerDropped() throws Exception {
        DAUNativeConfig config = new DAUNativeConfig();
        // reqOutTime 1 is read as one second: the request is still live at 999 ms and timed out at
        // 1000 ms.
        config.reqOutTime = 1;
        // The "slow" pid gets no answer within that second, so the time-out fires first.
        OppoNativeAdapter nativeAd = new OppoNativeAdapter(activity, config, plat("app1,slow", 636),
                (DAUNativeCoreListener) listener);
        assertTrue(nativeAd.handle(0));
        idleFor(999);
        assertFalse(nativeAd.isTimeOut);
        idleFor(1);
        assertTrue(nativeAd.isTimeOut);
        // The time-out clears coreListener, so the late answer in the next 60 s reaches no event.
        assertNull(nativeAd.coreListener);
        idleFor(60000);
        assertTrue(events.isEmpty());
    }

    @Test
    public void noAdReachesTheListenerAsAFailure() throws Exception {
        new OppoInterstitialAdapter(activity, new DAUInterstitialConfig(), plat("app1,missing", 636),
                (DAUInterstitialCoreListener) listener).handle(0);
        idleFor(10);
        // Exactly one event: no success or time-out notice follows the failure.
        assertEquals(Arrays.asList("onReceiveAdFailed"), events);
    }

    @Test
    public void idsWithFewerThanTwoFieldsOrAnEmptyOneStartNoRequest() throws Exception {
        // "app1" has only one field and ",ad1" an empty first field; each is tried on every
        // adapter kind.
        for (String ids : new String[]{"app1", ",ad1"}) {
            DAUAdPlatDistribConfig plat = plat(ids, 636);
            DAUBannerCoreListener bl = (DAUBannerCoreListener) listener;
            DAUInterstitialCoreListener il = (DAUInterstitialCoreListener) listener;
            DAUSplashCoreListener sl = (DAUSplashCoreListener) listener;
            DAUNativeCoreListener nl = (DAUNativeCoreListener) listener;
            Object[] adapters = {
                    new OppoBannerAdapter(root, activity, new DAUBannerConfig(), plat, bl),
                    new OppoNativeBannerAdapter(root, activity, new DAUBannerConfig(), plat, bl),
                    new OppoInterstitialAdapter(activity, new DAUInterstitialConfig(), plat, il),
                    new OppoNativeIntersAdapter(activity, new DAUInterstitialConfig(), plat, il),
                    new DBTApiInterstitialAdapter(activity, new DAUInterstitialConfig(), plat(ids, 520), il),
                    new OppoSplashAdapter(root, activity, new DAUSplashConfig(), plat, sl),
                    new OppoNativeSplashAdapter(root, activity, new DAUSplashConfig(), plat, sl),
                    new OppoNativeAdapter(activity, new DAUNativeConfig(), plat, nl),
                    new DBTApiNativeAdapter(activity, new DAUNativeConfig(), plat(ids, 520), nl)};
            // handle is called by reflection because the array holds no common adapter type; each
            // call must return false.
            for (Object adapter : adapters) {
                assertEquals(ids + " " + adapter, false,
                        adapter.getClass().getMethod("handle", int.class).invoke(adapter, 0));
            }
            // The video adapter is checked through startRequestAd instead of handle.
            assertFalse(new OppoVideoAdapter(activity, new DAUVideoConfig(), plat,
                    (DAUVideoCoreListener) listener).startRequestAd());
        }
        // After 20 s nothing has been reported, so a refused request leaves no late failure
        // behind.
        idleFor(20000);
        assertTrue(events.isEmpty());
    }

    @Test
    public void theSdkIsInitialisedOnceWithTheFirstAppId() {
        new OppoInterstitialAdapter(activity, new DAUInterstitialConfig(), plat("app1,ad1", 636),
                (DAUInterstitialCoreListener) listener).handle(0);
        new OppoNativeAdapter(activity, new DAUNativeConfig(), plat("app2,ad1", 636),
                (DAUNativeCoreListener) listener).handle(0);
        // MobAdManager.init replaces the id on every call, so "app1" here shows the second adapter
        // did not init again with "app2".
        assertEquals("app1", MobAdManager.getInstance().getAppId());
    }

    /**
     * Shows a native interstitial on platform 637 with the given close position and size, and
     * returns the close button of the overlay it adds.
     */
    private View nativeIntersClose(int position, String size) throws Exception {
        DAUAdPlatDistribConfig plat = plat("app1,ad1", 637);
        plat.clsbtnPosition = position;
        plat.clsbtnSize = size;
        OppoNativeIntersAdapter inters = new OppoNativeIntersAdapter(activity, new DAUInterstitialConfig(), plat,
                (DAUInterstitialCoreListener) listener);
        inters.handle(0);
        idleUntil(inters::isLoaded);
        inters.startShowAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the last child of android.R.id.content; its child 1 is the close button,
        // the one OppoAdaptersTest clicks to close.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1);
    }

    @Test
    public void closeButtonsTakeTheirSizeAndIconFromClsbtnSizeAndPosition() throws Exception {
        // Position 2 with "20,0" takes the width 20 from the first field, while the 0 leaves the
        // height at 32, and uses the outside-view icon.
        View outside = nativeIntersClose(2, "20,0");
        assertEquals(20, outside.getLayoutParams().width);
        assertEquals(32, outside.getLayoutParams().height);
        assertEquals(R.drawable.ic_ad_close_outview, shadowOf(outside.getBackground()).getCreatedFromResId());
        // Position 0 leaves the width at 48 despite the size string and uses the plain close icon.
        View unset = nativeIntersClose(0, "20,0");
        assertEquals(48, unset.getLayoutParams().width);
        assertEquals(R.drawable.ic_ad_close, shadowOf(unset.getBackground()).getCreatedFromResId());

        // The DBT API interstitial also takes its close width from clsbtnSize, here at position 1;
        // its close is found by the CLOSE content description.
        DAUAdPlatDistribConfig plat = plat("app1,ad1", 520);
        plat.clsbtnPosition = 1;
        plat.clsbtnSize = "20,0";
        DBTApiInterstitialAdapter dbt = new DBTApiInterstitialAdapter(activity, new DAUInterstitialConfig(), plat,
                (DAUInterstitialCoreListener) listener);
        dbt.handle(0);
        idleUntil(dbt::isLoaded);
        dbt.startShowAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(20, find(content.getChildAt(content.getChildCount() - 1), AdInventory.CLOSE)
                .getLayoutParams().width);
    }
}
