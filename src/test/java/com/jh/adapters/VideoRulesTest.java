/*
 * Checks the rewarded video's daily request limit and its retry timing, and the video
 * interstitial's retries against the online setting g_insertVideoAds_maxLoadTime. Failures are
 * counted from "DAU" log lines and time is moved with idleFor. VideoInters puts a minimal
 * DAUVideoIntersAdapter over the Oppo InterstitialAd, so the base class's retry and failure
 * counting can run against the same ad inventory.
 */
package com.jh.adapters;

import static org.junit.Assert.*;

import android.content.Context;

import com.jh.config.*;
import com.jh.listenser.*;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.pdragon.common.BaseActivityHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** The rewarded video's daily limits and retries, and the video interstitial's retries. */
public class VideoRulesTest extends AdTestBase {

    /**
     * Counts "DAU" log messages containing "Fail", one for each failed load in these tests.
     */
    private long fails() {
        return ShadowLog.getLogsForTag("DAU").stream().filter(l -> l.msg.contains("Fail")).count();
    }

    @Test
    public void theDailyRequestLimitStopsLoadingUntilANewDay() throws Exception {
        DAUAdPlatDistribConfig plat = plat("app1,ad1", 636);
        // The first field, 1, allows one request a day, so the second load and refreshReqStart add
        // no event.
        plat.timesLimit = "1,0,0,0";
        OppoVideoAdapter video = new OppoVideoAdapter(activity, new DAUVideoConfig(), plat,
                (DAUVideoCoreListener) listener);
        video.startloadVideo();
        idleFor(10);
        video.startloadVideo();
        video.refreshReqStart();
        idleFor(10);
        assertEquals(1, events.size());

        // Setting both the stored "day" and the private mReqOutDay to an old date makes the
        // adapter see a new day, so refreshReqStart loads again.
        activity.getSharedPreferences("DAUNumUtil", Context.MODE_PRIVATE).edit().putString("day", "2000-01-01").commit();
        Field outDay = DAUVideoAdapter.class.getDeclaredField("mReqOutDay");
        outDay.setAccessible(true);
        outDay.set(video, "2000-01-01");
        video.refreshReqStart();
        idleFor(10);
        assertEquals(2, events.size());
    }

    @Test
    public void failedLoadsRetryFiveTimesAfter5sThenAfter60sUntilFinished() throws Exception {
        OppoVideoAdapter video = new OppoVideoAdapter(activity, new DAUVideoConfig(), plat("app1,missing", 636),
                (DAUVideoCoreListener) listener);
        video.startloadVideo();
        idleFor(10);
        assertEquals(1, fails());
        // Retries 2 to 6 each come 5000 ms after the one before: none at 4980 ms, one by 5000 ms.
        for (int retry = 2; retry <= 6; retry++) {
            idleFor(4980);
            assertEquals(retry - 1, fails());
            idleFor(20);
            assertEquals(retry, fails());
        }
        // After five quick retries the interval grows to 60000 ms.
        idleFor(59980);
        assertEquals(6, fails());
        idleFor(20);
        assertEquals(7, fails());
        // finish cancels the pending retry: no failure is logged in the next 120 s.
        video.finish();
        idleFor(120000);
        assertEquals(7, fails());
    }

    /** A video interstitial as a platform would write one. */
    static class VideoInters extends DAUVideoIntersAdapter {
        private InterstitialAd ad;

        VideoInters(Context ctx, DAUAdPlatDistribConfig plat, DAUInterstitialCoreListener listener) {
            super(ctx, new DAUInterstitialConfig(), plat, listener);
        }

        @Override
        public boolean startRequestAd() {
            // The pid is the second field of adIdVals, read on every request, so changing
            // plat.adIdVals changes what the next retry gets.
            ad = new InterstitialAd((android.app.Activity) ctx, adPlatConfig.adIdVals.split(",")[1]);
            ad.setAdListener(new IInterstitialAdListener() {
                public void onAdReady() { notifyRequestAdSuccess(); }
                public void onAdFailed(String msg) { notifyRequestAdFail(msg); }
                public void onAdShow() { notifyShowAd(); }
                public void onAdClick() { notifyClickAd(); }
                public void onAdClose() { notifyCloseAd(); }
            });
            ad.loadAd();
            return true;
        }

        @Override
        public void startShowAd() { ad.showAd(); }

        /**
         * mVideoInterState is set by the base class when notifyRequestAdSuccess is called.
         */
        @Override
        public boolean isLoaded() { return mVideoInterState == STATE_SUCCESS; }

        @Override
        public void onFinishClearCache() { ad.destroyAd(); }

        @Override
        public void requestTimeOut() { finish(); }
    }

    @Test
    public void videoInterstitialFailsAfterTheOnlineCountOfFailuresInARow() throws Exception {
        // A limit of "2" lets two failed loads in a row end the loading with isLoadFaile.
        activity.getSharedPreferences(BaseActivityHelper.ONLINE_CONFIG, Context.MODE_PRIVATE).edit()
                .putString("g_insertVideoAds_maxLoadTime", "2").commit();
        DAUAdPlatDistribConfig plat = plat("app1,missing", 636);
        VideoInters inters = new VideoInters(activity, plat, (DAUInterstitialCoreListener) listener);
        inters.startloadInter();
        idleFor(10);
        // The retry 5 s after the first failure finds ad1 and loads.
        plat.adIdVals = "app1,ad1";
        idleFor(5000);
        assertTrue(inters.isLoaded());
        // A success starts the count again.
        plat.adIdVals = "app1,missing";
        // After the success one failure is not enough; the second, 5 s later, sets isLoadFaile.
        inters.startloadInter();
        idleFor(10);
        assertFalse(inters.isLoadFaile());
        idleFor(5000);
        assertTrue(inters.isLoadFaile());

        // finish drops the pending retry.
        VideoInters finished = new VideoInters(activity, plat, (DAUInterstitialCoreListener) listener);
        finished.startloadInter();
        idleFor(10);
        // The failure count is taken before finish, to show that nothing is added afterwards.
        long failed = fails();
        finished.finish();
        idleFor(120000);
        assertEquals(failed, fails());
    }
}
