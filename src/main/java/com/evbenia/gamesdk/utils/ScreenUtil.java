/*
 * Adds 0.5 before truncating: 10 dip at density 1.5 gives 15.5, which becomes 15 pixels.
 */
package com.evbenia.gamesdk.utils;

import android.content.Context;

/** 屏幕尺寸换算 */
public class ScreenUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
