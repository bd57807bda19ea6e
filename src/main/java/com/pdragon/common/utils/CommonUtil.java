/*
 * Converts dp to pixels and passes screen height through to BaseActivityHelper.
 */
package com.pdragon.common.utils;

import android.content.Context;

import com.pdragon.common.BaseActivityHelper;

public class CommonUtil {

    public static int dip2px(Context ctx, float dpValue) {
        // Adding 0.5 rounds positive values: at density 2.75, 16 dp gives 44.5, which truncates to
        // 44.
        return (int) (dpValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context ctx) {
        return BaseActivityHelper.getScreenHeight(ctx);
    }
}
