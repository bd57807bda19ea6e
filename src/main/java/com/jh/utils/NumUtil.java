package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.config.DAUAdPlatDistribConfig;
import com.pdragon.common.UserApp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Daily counts per platform, kept in the app's SharedPreferences under keys "sdk_platId_type"
 * (type 0 request, 1 success, 2 show, 3 click). The counts start again from zero on a new day.
 */
public class NumUtil {

    private static final String PREFS = "DAUNumUtil";
    private static final String DAY = "day";

    private static NumUtil mInstance;

    public static synchronized NumUtil getInstance() {
        if (mInstance == null) {
            mInstance = new NumUtil();
        }
        return mInstance;
    }

    private SharedPreferences prefs() {
        SharedPreferences sp = UserApp.curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!today.equals(sp.getString(DAY, null))) {
            sp.edit().clear().putString(DAY, today).commit();
        }
        return sp;
    }

    /**
     * False once today's count of any type has reached its limit in timesLimit
     * ("request,success,show,click"; 0 is no limit).
     */
    public boolean canReqMaxNum(DAUAdPlatDistribConfig config, int sdkType) {
        if (config.timesLimit == null) {
            return true;
        }
        String[] limits = config.timesLimit.split(",");
        SharedPreferences sp = prefs();
        for (int type = 0; type < limits.length && type < 4; type++) {
            int limit = Integer.parseInt(limits[type].trim());
            if (limit > 0 && sp.getInt(sdkType + "_" + config.platId + "_" + type, 0) >= limit) {
                return false;
            }
        }
        return true;
    }

    public void setNumCount(String key) {
        SharedPreferences sp = prefs();
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
    }
}
