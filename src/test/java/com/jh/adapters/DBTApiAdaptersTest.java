/*
 * Drives the DBT API interstitial and native adapters through load, show, click and close, and
 * checks the platform ids that carry rules of their own. Each test builds an adapter with inters
 * or nativeAd, starts it with handle(0), advances the looper until it is loaded or infos is
 * filled, then reads the listener events, the views handed on, or AdInventory.TRACKED.
 */
package com.jh.adapters;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.config.*;
import com.jh.listenser.*;

import org.junit.Test;

import java.util.Arrays;

import adstub.AdInventory;

/** The DBT API adapters, and the platIds with rules of their own. */
public class DBTApiAdaptersTest extends AdTestBase {

    private DBTApiInterstitialAdapter inters(String adIdVals, int platId) {
        return new DBTApiInterstitialAdapter(activity, new DAUInterstitialConfig(), plat(adIdVals, platId),
                (DAUInterstitialCoreListener) listener);
    }

    /**
     * adzCode picks the native layout: NATIVE_BIG draws the big image, NATIVE_OVER the icon.
     */
    private DBTApiNativeAdapter nativeAd(String adzCode) {
        DAUNativeConfig config = new DAUNativeConfig();
        config.adzCode = adzCode;
        return new DBTApiNativeAdapter(activity, config, plat("app1,ad1", 520), (DAUNativeCoreListener) listener);
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        DBTApiInterstitialAdapter inters = inters("app1,ad1", 520);
        assertTrue(inters.handle(0));
        idleUntil(inters::isLoaded);
        inters.startShowAd();
        find(decor(), AdInventory.BODY).performClick();
        find(decor(), AdInventory.CLOSE).performClick();
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onClickAd", "onCloseAd"), events);
        // Closing takes the ad body out of the decor view again.
        assertNull(find(decor(), AdInventory.BODY));
    }

    @Test
    public void nativeHandsOnAViewWithTheImageAndTheAdLabelAndReportsClicks() throws Exception {
        assertTrue(nativeAd("NATIVE_BIG").handle(0));
        idleUntil(() -> infos != null);
        // The native content map hands on the built view under "parent_view".
        ViewGroup view = (ViewGroup) infos.get(0).getContent().get("parent_view");
        ImageView image = (ImageView) view.getChildAt(0);
        // The bitmap width tells which file was drawn: 320 for the big image, against 64 for the
        // icon under NATIVE_OVER.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Child 1 of the view is the ad label.
        assertEquals("广告", ((TextView) view.getChildAt(1)).getText().toString());
        infos.get(0).onClickNativeAd(view);
        // A click on the native view is reported to the ad service as "click ad1".
        assertEquals(Arrays.asList("click ad1"), AdInventory.TRACKED);
    }

    @Test
    public void nativeOverShowsTheIcon() throws Exception {
        assertTrue(nativeAd("NATIVE_OVER").handle(0));
        idleUntil(() -> infos != null);
        ViewGroup view = (ViewGroup) infos.get(0).getContent().get("parent_view");
        assertEquals(64, ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void platform521RequestsPid1WhateverItsIdsAnd523NeverRequests() throws Exception {
        // Platform 521 loads even with empty ids, while 523 refuses even two valid fields.
        DBTApiInterstitialAdapter fixed = inters("", 521);
        assertTrue(fixed.handle(0));
        idleUntil(fixed::isLoaded);
        assertEquals(Arrays.asList("onReceiveAdSuccess"), events);
        assertFalse(inters("app1,ad1", 523).handle(0));
    }

    @Test
    public void aMissingAdFailsOneSecondLater() throws Exception {
        // The failure for a missing pid is held back: none by 900 ms, one by 1100 ms.
        assertTrue(inters("app1,missing", 520).handle(0));
        idleFor(900);
        assertTrue(events.isEmpty());
        idleFor(200);
        assertEquals(Arrays.asList("onReceiveAdFailed"), events);
    }
}
