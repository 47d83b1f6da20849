/*
 * Produces a cutout rectangle and its text description from fixed pixel sizes and the display
 * metrics, without asking the device for the real cutout. getCutoutBounds places an 80 px deep,
 * 324 px long rectangle centred on the edge chosen by orientation, then by DisplayRotation's
 * rotation. getCutoutDescription formats the rectangle's width into the same six-field underscore
 * string used by the other providers and stores it in the static cachedResult. hasCutout only
 * checks a package manager system feature.
 */
package com.RP.screen.provider;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.Window;

import com.RP.screen.DisplayRotation;

import java.util.ArrayList;
import java.util.List;

public class OppoScreenProvider implements NotchProvider {

    /**
     * Static, so one value is shared by every instance; it is returned as-is when no rectangle is
     * produced.
     */
    static String cachedResult = "";

    @Override
    public List<Rect> getCutoutBounds(Window window) {
        List<Rect> bounds = new ArrayList<>();
        if(window == null) return bounds;
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int screenWidth = w;
        int screenHeight = h;
        // fixed notch size in pixels
        int noArcHeight = 80;
        // This is the cutout's length along its edge; both values are 324, so orientation only
        // changes which edge the rectangle sits on.
        int arcHeight = 324;
        int arcWidth = 324;

        Rect bound = new Rect();

        // Landscape puts it on the left edge, vertically centred, so a 1080 px tall screen gives
        // top 378, bottom 702, right 80.
        if (window.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bound.left = 0;
            bound.top = (screenHeight - arcHeight) / 2;
            bound.right = noArcHeight;
            bound.bottom = bound.top + arcHeight;

        } else {
            // Portrait centres it along the top: a 1080 px wide screen gives left 378, right 702,
            // bottom 80.
            bound.left = (screenWidth - arcWidth) / 2;
            bound.top = 0;
            bound.right = bound.left + arcWidth;
            bound.bottom = noArcHeight;

        }
        int rotation = DisplayRotation.getInstance().rotation;
        // Rotation 90 pins the rectangle to the right edge (left = width - 80); rotation 270
        // repeats the left-edge placement.
        if(rotation == 90) {
            bound.left =w - noArcHeight;
            bound.top = (screenHeight - arcHeight) / 2;
            bound.right = bound.left + noArcHeight;
            bound.bottom = bound.top + arcHeight;
        }else if(rotation == 270) {
            bound.left = 0;
            bound.top = (screenHeight - arcHeight) / 2;
            bound.right = noArcHeight;
            bound.bottom = bound.top + arcHeight;
        }
        // A non-null window always yields exactly one rectangle.
        bounds.add(bound);
        return bounds;
    }

    @Override
    public String getCutoutDescription(Window window) {
        List<Rect> rects = getCutoutBounds(window);
        // The list is only empty for a null window, which then gets the previous description
        // without the window being touched.
        if (rects.size() < 1) {
            return cachedResult;
        }
        int wid = Math.abs(rects.get(0).right - rects.get(0).left);
        int hig = Math.abs(rects.get(0).bottom - rects.get(0).top);

        Resources res = window.getContext().getResources();

        int rotation = DisplayRotation.getInstance().rotation;
        if(rotation == 90) {
            cachedResult = 0+ "_" + 0 + "_" + (res.getDisplayMetrics().widthPixels - wid) + "_" + res.getDisplayMetrics().heightPixels+ "_" + res.getDisplayMetrics().widthPixels + "_" + res.getDisplayMetrics().heightPixels;
        }else if(rotation == 270) {
            cachedResult = wid+ "_" + 0 + "_" + (res.getDisplayMetrics().widthPixels - wid) + "_" + res.getDisplayMetrics().heightPixels+ "_" + res.getDisplayMetrics().widthPixels + "_" + res.getDisplayMetrics().heightPixels;
        } else {
            // Other rotations start empty, so the landscape fallback below can still fill them.
            cachedResult = "";
        }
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
        if (window == null) {
            return false;
        }
        PackageManager pm = window.getContext().getPackageManager();
        // The feature is queried on every call; nothing is cached.
        return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
