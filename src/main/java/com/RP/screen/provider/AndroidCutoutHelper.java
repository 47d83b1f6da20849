/*
 * Reads the display cutout from a window's root insets on API 28 and later, and exposes it three
 * ways: the bounding rectangles, a six-part size string joined with underscores, and a yes/no
 * check. Each method walks the same chain of window, decor view, root insets and cutout. As soon
 * as a link is missing, it returns an empty or false result instead of throwing. Root insets exist
 * only once the decor view is attached, so calls made before that give empty results.
 */
package com.RP.screen.provider;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

public class AndroidCutoutHelper implements NotchProvider {
    @Override
    public List<Rect> getCutoutBounds(Window window) {
        // The list is created first so every early exit returns an empty, non-null list.
        List<Rect> rects =new ArrayList<>();
        // DisplayCutout was added in API 28, so older devices always report no cutout.
        if (Build.VERSION.SDK_INT < 28) {
            return rects;
        }
        if(window == null) {
            return rects;
        }

        View decorView = window.getDecorView();
        if(decorView == null) {
            return rects;
        }

        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets != null) {
            try {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if(displayCutout != null) {
                    // The rectangles are added to the local list, so the method always returns an
                    // ArrayList.
                    rects.addAll(displayCutout.getBoundingRects());
                }
            } catch ( Exception e ) {
                // The failure is logged, and whatever was gathered, possibly nothing, is still
                // returned.
                Log.e("PAlienScreen", "Exception：" + e.toString());
            }
        }

        return rects;
    }

    @Override
    public String getCutoutDescription(Window window) {
        String cutoutDesc = "";
        if (Build.VERSION.SDK_INT < 28) {
            return "";
        }
        if(window == null) {
            return "";
        }

        View decorView = window.getDecorView();
        if(decorView == null) {
            return "";
        }

        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        if (rootWindowInsets != null) {
            try {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if(displayCutout != null) {
                    Resources resources = window.getContext().getResources();
                    // The fields are safe left, safe top, safe width, safe height, full width and
                    // full height. For example, a 1080x2340 screen with a 100 px top inset and 0
                    // on the other sides gives 0_100_1080_2240_1080_2340.
                    cutoutDesc = displayCutout.getSafeInsetLeft() + "_" + (displayCutout.getSafeInsetTop()) + "_" +
                            (resources.getDisplayMetrics().widthPixels - displayCutout.getSafeInsetLeft() - displayCutout.getSafeInsetRight()) + "_" +
                            (resources.getDisplayMetrics().heightPixels - displayCutout.getSafeInsetTop() - displayCutout.getSafeInsetBottom()) + "_" +
                            (resources.getDisplayMetrics().widthPixels) + "_" +
                            (resources.getDisplayMetrics().heightPixels);
                }
            } catch ( Exception e ) {
                // on failure the description stays empty
            }
        }

        // This is empty when there is no cutout or when reading it threw.
        return cutoutDesc;
    }

    @Override
    public boolean hasCutout(Window window) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }

        if(window == null) {
            return false;
        }

        View decorView = window.getDecorView();
        if(decorView == null) {
            return false;
        }

        WindowInsets insets = decorView.getRootWindowInsets();
        if(insets == null) {
            Log.i("PAlienScreen", "insets == null");
            return false;
        }

        DisplayCutout dct = insets.getDisplayCutout();
        // Logs "true" or "false" for a missing cutout, followed by the text "dct".
        Log.i("PAlienScreen", String.valueOf(dct == null) + "dct");
        if(dct == null) {
            return false;
        }

        List<Rect> rects = dct.getBoundingRects();
        // A cutout object with no bounding rectangles still counts as no cutout.
        if(rects != null && rects.size() != 0) {
            return true;
        }

        return false;
    }
}
