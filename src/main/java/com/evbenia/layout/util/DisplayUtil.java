/*
 * Screen-metric helpers: dp and sp to pixel conversion from the display metrics, density and
 * orientation reads, a cutout-mode setting, and screen width and height lookups. For an Activity,
 * width and height come straight from its resources' display metrics. For other contexts they go
 * through getDefaultDisplay and use the most precise size call the SDK level offers.
 */
package com.evbenia.layout.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evbenia.layout.util.notch.NotchScreenChecker;
import com.ylwl.fixpatch.AntilazyLoad;

public class DisplayUtil
{
    public DisplayUtil()
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Dp 转为Px
     * @param context 上下文
     * @param dpValue dp值
     */
    public static int dpToPx(Context context, float dpValue)
    {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5, which truncates to 28.
        return (int) ((dpValue * getDensity(context)) + 0.5);
    }

    /**
     * sp转为Px
     * @param context 上下文
     * @param spValue sp值
     */
    public static float spToPx(Context context, float spValue)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result stays a float, so the +0.5f is kept rather than used for rounding: 14sp at
        // scaledDensity 3 returns 42.5.
        return spValue * metrics.scaledDensity + 0.5f;
    }

    /**
     * 设置layout布局不延伸到缺口区域
     */
    public static void allowCutoutLayout(Activity activity)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Below API 28 the window attributes are left untouched.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }

    public static boolean isLandscape(Context context)
    {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    public static Display getDefaultDisplay(Context context)
    {
        final WindowManager wm;
        // Activities supply their own WindowManager; any other context uses the system service,
        // and a null manager makes this method return null.
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
        }
        else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (wm == null) {
            return null;
        }
        return wm.getDefaultDisplay();
    }

    public static int getScreenHeight(final Context context)
    {
        if (context instanceof Activity) {
            // Activities return here, so the display-based branches below only run for
            // non-Activity contexts.
            return ((Activity) context).getResources().getDisplayMetrics().heightPixels;
        }
        final Display display = getDefaultDisplay(context);
        if (display == null) {
            return 0;
        }
        Point sizePoint = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 getRealSize reports the full display size without subtracting window
            // decor.
            display.getRealSize(sizePoint);
            return sizePoint.y;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // API 13 to 16 use getSize.
            display.getSize(sizePoint);
            return sizePoint.y;
        }

        if (NotchScreenChecker.hasNotch(context)) {
            ((Activity) context).getWindow().getAttributes();
            return display.getHeight();
        }

        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        return display.getHeight() - statusBarHeight;
    }

    public static int getScreenWidth(final Context context)
    {
        if (context instanceof Activity) {
            return ((Activity) context).getResources().getDisplayMetrics().widthPixels;
        }
        Display display = getDefaultDisplay(context);
        if (display == null) {
            return 0;
        }
        Point sizePoint = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(sizePoint);
            return sizePoint.x;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(sizePoint);
            return sizePoint.x;
        }
        // Below API 13 the width falls back to Display.getWidth.
        return display.getWidth();
    }
}
