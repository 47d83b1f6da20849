/*
 * Lazily creates one shared instance, which DisplayRotation.getInstance also returns. It reads the
 * system navigation bar height in pixels and gives 0 when the platform defines no such dimension.
 */
package com.RP.screen;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕信息：旋转角度（见 DisplayRotation）与导航栏高度
 */
public class DisplayUtil extends DisplayRotation {
    private static DisplayUtil instance;

    public static synchronized DisplayUtil getInstance() {
        if (instance == null) {
            instance = new DisplayUtil();
        }
        return instance;
    }

    public int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
