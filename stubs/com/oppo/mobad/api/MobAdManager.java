/*
 * STAND-IN for the Oppo ad SDK, not its code: the SDK entry point. init only records the app id it
 * was given, so a caller can check it; the ads answer from the local inventory (adstub.AdInventory).
 */
package com.oppo.mobad.api;

import android.content.Context;

public final class MobAdManager {

    private static final MobAdManager INSTANCE = new MobAdManager();

    private String appId;

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    /** Records appId; a later call replaces it. */
    public void init(Context context, String appId, InitParams params) {
        this.appId = appId;
    }

    /** The app id of the last init, or null before any. */
    public String getAppId() {
        return appId;
    }
}
