package com.pdragon.common;

import android.content.Context;

/** The host app's helpers that the adapters call. */
public class BaseActivityHelper {

    /** The SharedPreferences file in which the app keeps its online parameters. */
    public static final String ONLINE_CONFIG = "online_config";

    /** The online parameter the app keeps locally, or "" when it is unset. */
    public static String getOnlineConfigParams(Context ctx, String key) {
        return ctx.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
