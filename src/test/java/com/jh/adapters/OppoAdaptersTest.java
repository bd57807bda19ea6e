/*
 * Runs each Oppo adapter (banner, interstitial, native, splash, rewarded video, native banner,
 * native interstitial, native splash) the way the mediation core does: build it with a config,
 * platform 636 or 637 and the shared listener, start it with handle(0) or startloadVideo, then
 * advance the looper until a wanted event or state appears. Each test checks the order of listener
 * events, the views placed in root or the decor view, and what AdInventory.TRACKED recorded as
 * shown or clicked.
 */
package com.jh.adapters;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.config.*;
import com.jh.listenser.*;
import com.pdragon.game.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import adstub.AdInventory;

/** One test for each Oppo adapter, driven as the mediation core drives it. */
public class OppoAdaptersTest extends AdTestBase {

    @Test
    public void bannerLandsInRootAndItsCloseHoldsOffTheNextRequest() throws Exception {
        OppoBannerAdapter banner = new OppoBannerAdapter(root, activity, new DAUBannerConfig(),
                plat("app1,ad1", 636), (DAUBannerCoreListener) listener);
        assertTrue(banner.handle(0));
        idleUntil(() -> events.contains("onReceiveAdSuccess"));
        // The loaded banner is the only child put into root.
        assertEquals(1, root.getChildCount());
        // Its close removes the view from root and reports onCloseAd.
        find(root, AdInventory.CLOSE).performClick();
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onCloseAd"), events);
        assertEquals(0, root.getChildCount());
        // A fresh adapter built after the close refuses to request, so the close holds off the
        // next banner.
        assertFalse(new OppoBannerAdapter(root, activity, new DAUBannerConfig(), plat("app1,ad1", 636),
                (DAUBannerCoreListener) listener).handle(0));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        OppoInterstitialAdapter inters = new OppoInterstitialAdapter(activity, new DAUInterstitialConfig(),
                plat("app1,ad1", 636), (DAUInterstitialCoreListener) listener);
        assertTrue(inters.handle(0));
        // handle returns before the ad answers, so isLoaded stays false until the looper runs.
        assertFalse(inters.isLoaded());
        idleUntil(inters::isLoaded);
        inters.startShowAd();
        find(decor(), AdInventory.BODY).performClick();
        find(decor(), AdInventory.CLOSE).performClick();
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onClickAd", "onCloseAd"), events);
        assertNull(find(decor(), AdInventory.BODY));
    }

    @Test
    public void nativeHandsOnTheInventoryContentAndReportsShowAndClick() throws Exception {
        OppoNativeAdapter nativeAd = new OppoNativeAdapter(activity, new DAUNativeConfig(),
                plat("app1,ad1", 636), (DAUNativeCoreListener) listener);
        assertTrue(nativeAd.handle(0));
        idleUntil(() -> infos != null);
        // The content map carries the inventory's title as "title", its description as "sub_title"
        // and the icon URL as "img_url".
        HashMap<String, Object> content = infos.get(0).getContent();
        assertEquals("Title", content.get("title"));
        assertEquals("Desc", content.get("sub_title"));
        assertTrue(((String) content.get("img_url")).endsWith("/icon.png"));
        infos.get(0).onShowNativeAd(root);
        infos.get(0).onClickNativeAd(root);
        // Show and click are passed on to the ad service in the order they were called.
        assertEquals(Arrays.asList("show ad1", "click ad1"), AdInventory.TRACKED);
    }

    @Test
    public void splashShowsTheAppsNameAndDescriptionAndDismissCloses() throws Exception {
        OppoSplashAdapter splash = new OppoSplashAdapter(root, activity, new DAUSplashConfig(),
                plat("app1,ad1", 636), (DAUSplashCoreListener) listener);
        assertTrue(splash.handle(0));
        idleUntil(() -> events.contains("onShowAd"));
        // The splash body's first child is a text holding both the app name and "游戏创造快乐".
        ViewGroup body = (ViewGroup) find(decor(), AdInventory.BODY);
        String text = ((TextView) body.getChildAt(0)).getText().toString();
        assertTrue(text, text.contains(activity.getString(R.string.app_name)) && text.contains("游戏创造快乐"));
        find(decor(), AdInventory.CLOSE).performClick();
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onCloseAd"), events);
    }

    @Test
    public void rewardedVideoPlaysRewardsClosesAndLoadsTheNext() throws Exception {
        OppoVideoAdapter video = new OppoVideoAdapter(activity, new DAUVideoConfig(), plat("app1,ad1", 636),
                (DAUVideoCoreListener) listener);
        // After the close the adapter loads again by itself, which gives the sixth event, a second
        // onVideoAdLoaded.
        video.startloadVideo();
        idleUntil(video::isLoaded);
        video.startShowAd();
        idleUntil(() -> events.contains("onVideoRewarded"));
        find(decor(), AdInventory.CLOSE).performClick();
        idleUntil(() -> events.size() == 6);
        assertEquals(Arrays.asList("onVideoAdLoaded", "onVideoStarted", "onVideoCompleted", "onVideoRewarded",
                "onVideoAdClosed", "onVideoAdLoaded"), events);
        // A load after the cache is cleared builds a new ad that reports to the adapter again.
        video.onFinishClearCache();
        video.startloadVideo();
        idleUntil(video::isLoaded);
        // The seventh event is the onVideoAdLoaded of the ad built after onFinishClearCache.
        assertEquals(7, events.size());
    }

    @Test
    public void nativeBannerDownloadsTheIconAndShowsTitleAndDescription() throws Exception {
        OppoNativeBannerAdapter banner = new OppoNativeBannerAdapter(root, activity, new DAUBannerConfig(),
                plat("app1,ad1", 637), (DAUBannerCoreListener) listener);
        assertTrue(banner.handle(0));
        idleUntil(() -> events.contains("onReceiveAdSuccess"));
        // Root holds a wrapper whose first child is the banner layout: icon, title, description in
        // that order.
        ViewGroup bannerView = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        ImageView icon = (ImageView) bannerView.getChildAt(0);
        // A 64-wide bitmap shows the icon was fetched from iconUrl and decoded into the ImageView.
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertEquals("Title", ((TextView) bannerView.getChildAt(1)).getText().toString());
        assertEquals("Desc", ((TextView) bannerView.getChildAt(2)).getText().toString());
        // Only the show is tracked so far; nothing has been clicked.
        assertEquals(Arrays.asList("show ad1"), AdInventory.TRACKED);
        // The platform's view brings no close control, so the banner root shows the DAU one, at its top-right.
        idleFor(100);
        View close = find(root, "close");
        int[] c = new int[2], r = new int[2], i = new int[2];
        close.getLocationInWindow(c);
        root.getLocationInWindow(r);
        icon.getLocationInWindow(i);
        // The close's right edge meets root's right edge and its top meets root's top.
        assertArrayEquals(new int[]{r[0] + root.getWidth(), r[1]}, new int[]{c[0] + close.getWidth(), c[1]});
        // The close starts right of the icon, so it does not cover it.
        assertTrue(c[0] >= i[0] + icon.getWidth());
        close.performClick();
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onCloseAd"), events);
    }

    @Test
    public void nativeInterstitialShowsItsOverlayAndClosesByItsButton() throws Exception {
        OppoNativeIntersAdapter inters = new OppoNativeIntersAdapter(activity, new DAUInterstitialConfig(),
                plat("app1,ad1", 637), (DAUInterstitialCoreListener) listener);
        assertTrue(inters.handle(0));
        idleUntil(inters::isLoaded);
        inters.startShowAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        // View id 3 inside the ad holds the picture; 64 wide means the icon was drawn there.
        ImageView pic = overlay.getChildAt(0).findViewById(3);
        assertEquals(64, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
        // Child 1 is the close button: clicking it detaches the overlay and clears the loaded
        // state.
        overlay.getChildAt(1).performClick();
        assertNull(overlay.getParent());
        assertFalse(inters.isLoaded());
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onCloseAd"), events);
    }

    @Test
    public void nativeSplashFillsItsContainerAndTheSkipBadgeCountsDownToClose() throws Exception {
        DAUSplashConfig config = new DAUSplashConfig();
        // skipBtn 1 shows the skip badge; showMaxTime 1 lets the splash close itself after one
        // second.
        config.skipBtn = 1;
        config.showMaxTime = 1;
        OppoNativeSplashAdapter splash = new OppoNativeSplashAdapter(root, activity, config,
                plat("app1,ad1", 637), (DAUSplashCoreListener) listener);
        assertTrue(splash.handle(0));
        idleUntil(() -> events.contains("onShowAd"));
        // The splash is drawn into the activity's R.id.alimama_layout_iv container.
        RelativeLayout container = activity.findViewById(R.id.alimama_layout_iv);
        assertTrue(container.getChildCount() > 0);
        assertEquals(Arrays.asList("show ad1"), AdInventory.TRACKED);
        idleUntil(() -> events.contains("onCloseAd"));
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onCloseAd"), events);

        // A skip closes once: the countdown stops with it.
        events.clear();
        // With two seconds the countdown is still running when the skip is clicked.
        config.showMaxTime = 2;
        new OppoNativeSplashAdapter(root, activity, config, plat("app1,ad1", 637), (DAUSplashCoreListener) listener).handle(0);
        idleUntil(() -> events.contains("onShowAd"));
        ArrayList<View> skips = new ArrayList<>();
        // The skip badge is found by its text "跳过", and the last match is clicked.
        container.findViewsWithText(skips, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skips.get(skips.size() - 1).performClick();
        // idleUntil must give up here: a fourth event would mean the countdown closed again after
        // the skip.
        idleUntil(() -> events.size() > 3);
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onCloseAd"), events);
    }
}
