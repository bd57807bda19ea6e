package com.pdragon.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/** The host app's Application class (named in the manifest). */
public class UserApp extends Application {

    private static UserApp mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
    }

    public static UserApp curApp() {
        return mApp;
    }

    public static String getAppPkgName(Context ctx) {
        return ctx.getPackageName();
    }

    /** True when the manifest files the app as a game (android:appCategory="game"). */
    public boolean isGameApp() {
        return getApplicationInfo().category == ApplicationInfo.CATEGORY_GAME;
    }
}
