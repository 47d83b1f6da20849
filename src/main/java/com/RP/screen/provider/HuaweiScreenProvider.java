/*
 * Works out one screen-cutout rectangle and a text description of it for a window, calling a
 * device utility class loaded by name through reflection. getCutoutBounds sizes the rectangle from
 * getNotchSize, centres it on the edge chosen by orientation, then re-places it by
 * DisplayRotation's rotation. getCutoutDescription formats the rectangle's width into six
 * underscore-joined integers kept in the static cachedResult. hasCutout asks hasNotchInScreen once
 * and caches the answer.
 */
package com.RP.screen.provider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;
import android.view.Window;

import com.RP.screen.DisplayRotation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HuaweiScreenProvider implements NotchProvider {

    /**
     * Static, so one value is shared by every instance; it is returned unchanged whenever no
     * rectangle is produced.
     */
    static String cachedResult = "";

    /**
     * Loaded on first use and reused afterwards; getNotchSize is still looked up on each call.
     */
    private Class notchUtilClass;
    /**
     * Set after the first hasCutout attempt, even a failed one, so the check runs only once.
     */
    private boolean notchChecked;
    private boolean notchPresent;

    @Override
    public List<Rect> getCutoutBounds(Window window) {
        List<Rect> bounds = new ArrayList<>();
        if(window == null) return bounds;
        int[] ret;
        int width;
        int height;

        try {
            Context con = window.getContext();
            if(notchUtilClass == null && con != null) {
                notchUtilClass = con.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            }
            if(notchUtilClass == null) return bounds;
            Method get = notchUtilClass.getMethod("getNotchSize");
            // getNotchSize is called as a static method, so the receiver is unused; element 0 is
            // read as the cutout width and element 1 as its height.
            ret = (int[])get.invoke(notchUtilClass);
            if (ret == null) {
                return bounds;
            }
            Resources res = con.getResources();
            if (res != null) {
                width = ret[0];
                height = ret[1];

                Rect bound = new Rect();
                // Landscape puts the rectangle on the left edge, centred vertically: a 1080 px
                // tall screen and a 200 by 80 cutout give top 440, bottom 640, right 80.
                if (window.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bound.left = 0;
                    bound.top = (res.getDisplayMetrics().heightPixels- width) / 2;
                    bound.right = height;
                    bound.bottom = bound.top + width;
                } else {
                    // Portrait centres it along the top: a 1080 px wide screen gives left 440,
                    // right 640, bottom 80.
                    bound.left = (res.getDisplayMetrics().widthPixels - width) / 2;
                    bound.top = 0;
                    bound.right = bound.left + width;
                    bound.bottom = height;
                }

                int rotation = DisplayRotation.getInstance().rotation;
                // Rotation 90 pins the rectangle to the right edge, with left = screen width -
                // height (2340 - 80 = 2260); rotation 270 repeats the landscape placement.
                if(rotation == 90) {
                    bound.left = (res.getDisplayMetrics().widthPixels- height);
                    bound.top = (res.getDisplayMetrics().heightPixels - width) / 2;
                    bound.right = bound.left + height;
                    bound.bottom = bound.top + width;

                }else if(rotation == 270) {
                    bound.left = 0;
                    bound.top = (res.getDisplayMetrics().heightPixels - width) / 2;
                    bound.right = height;
                    bound.bottom = bound.top + width;
                }

                bounds.add(bound);
            }
            return bounds;
        } catch (Exception e) {
            String msg = e.getMessage();
            Log.e("HuaWeiAlienScreen", String.valueOf(msg));
        }
        return bounds;
    }

    @Override
    public String getCutoutDescription(Window window) {
        List<Rect> rects = getCutoutBounds(window);
        if (rects.size() < 1) {
            return cachedResult;
        }
        int wid = Math.abs(rects.get(0).right - rects.get(0).left);
        int hig = Math.abs(rects.get(0).bottom - rects.get(0).top);

        Resources res = window.getContext().getResources();

        // Cleared first so that a rotation matching none of the cases below ends as an empty
        // string.
        cachedResult = "";
        int rotation = DisplayRotation.getInstance().rotation;
        // A 2340 by 1080 screen and a cutout width of 80 give 0_0_2260_1080_2340_1080 here, and
        // 80_0_2260_1080_2340_1080 for rotation 270.
        if(rotation == 90) {
            cachedResult = 0+ "_" + 0 + "_" + (res.getDisplayMetrics().widthPixels - wid) + "_" + res.getDisplayMetrics().heightPixels+ "_" + res.getDisplayMetrics().widthPixels + "_" + res.getDisplayMetrics().heightPixels;
        }else if(rotation == 270) {
            cachedResult = wid+ "_" + 0 + "_" + (res.getDisplayMetrics().widthPixels - wid) + "_" + res.getDisplayMetrics().heightPixels+ "_" + res.getDisplayMetrics().widthPixels + "_" + res.getDisplayMetrics().heightPixels;
        }
        // The fallback applies only to a landscape configuration whose rotation equals
        // Surface.ROTATION_0.
        if (cachedResult.equals("")) {
            if(res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(rotation == Surface.ROTATION_0) {
                    cachedResult =
                            wid + "_" + 0 + "_"
                                    + (res.getDisplayMetrics().widthPixels - wid)+"_"+ res.getDisplayMetrics().heightPixels + "_"
                                    + res.getDisplayMetrics().widthPixels + "_"+ res.getDisplayMetrics().heightPixels ;
                }
            }
        }
        return cachedResult;
    }

    @Override
    public boolean hasCutout(Window window) {
        if (notchChecked) {
            return notchPresent;
        }
        String msg = "hasNotchInScreen Exception";
        try {
            try {
                Class gsf = window.getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = gsf.getMethod("hasNotchInScreen");
                // The flag is set before invoking, so if the call throws, false is cached; a null
                // window also ends as a cached false through the outer catch.
                notchChecked = true;
                notchPresent = (boolean)get.invoke(gsf);
                return notchPresent;
            } catch (ClassNotFoundException e) {
                msg = "hasNotchInScreen ClassNotFoundException";
            } catch (NoSuchMethodException e) {
                msg = "hasNotchInScreen NoSuchMethodException";
            } catch (Exception e) {
            }
            // only reached when the lookup failed
            Log.e("HuaWeiAlienScreen", msg);
        } catch (Throwable ignored) {
        }

        notchChecked = true;
        return notchPresent;
    }
}
