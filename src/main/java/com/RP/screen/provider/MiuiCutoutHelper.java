/*
 * Computes a single rectangle along one screen edge, sized by DisplayUtil's navigation-bar height
 * and the display metrics, then turns it into an underscore-joined string of six numbers. The edge
 * is picked from the configuration orientation and then overridden by DisplayUtil's rotation.
 * getCutoutDescription calls getCutoutBounds first and stores its result in the static cachedInfo,
 * which all instances share. hasCutout only reads a system property and does not use the
 * rectangle.
 */
package com.RP.screen.provider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Window;

import com.RP.screen.DisplayUtil;
import com.RP.screen.SystemPropertyReader;

import java.util.ArrayList;
import java.util.List;

public class MiuiCutoutHelper implements NotchProvider{
    /**
     * Shared by every instance; it keeps its previous value whenever the rect list is empty or the
     * rotation is 180 or unrecognised.
     */
    static String cachedInfo = "";

    @Override
    public List<Rect> getCutoutBounds(Window window) {
        List<Rect> rects = new ArrayList<>();
        // An empty list here makes getCutoutDescription return the last cached string instead of
        // building a new one.
        if(window == null) {
            return rects;
        }

        Context context = window.getContext();
        Resources resources = context.getResources();
        Rect miuiRect = new Rect();
        // If resources are null, no rect is added, so the result is empty just as for a null
        // window.
        if (resources != null) {
            int config = window.getContext().getResources().getConfiguration().orientation;
            miuiRect.left = 0;
            miuiRect.top = 0;
            // For example, with a navigation-bar height of 80 on a 1080-wide portrait screen, the
            // rect is (0,0,1080,80); in landscape it becomes a strip 80 wide on the left, running
            // the full height.
            if(config == Configuration.ORIENTATION_LANDSCAPE) {
                miuiRect.right = DisplayUtil.getInstance().getNavigationBarHeight(context);
                miuiRect.bottom = resources.getDisplayMetrics().heightPixels;
            } else {
                miuiRect.right = resources.getDisplayMetrics().widthPixels;
                miuiRect.bottom = DisplayUtil.getInstance().getNavigationBarHeight(context);
            }

            // Rotations 0 and 180 keep the orientation-based rect; 90 moves the strip to the right
            // edge (width 2340, height 80 gives left 2260, right 2340), and 270 pins it to the
            // left edge.
            switch (DisplayUtil.getInstance().rotation) {
                case 0:
                    break;
                case 90:
                    // 旋转270
                    miuiRect.left = resources.getDisplayMetrics().widthPixels - DisplayUtil.getInstance().getNavigationBarHeight(context);
                    miuiRect.top = 0;
                    miuiRect.right = resources.getDisplayMetrics().widthPixels;
                    miuiRect.bottom = resources.getDisplayMetrics().heightPixels;
                    break;
                case 180:
                    break;
                case 270:
                    // 旋转90
                    miuiRect.left = 0;
                    miuiRect.top = 0;
                    miuiRect.right = DisplayUtil.getInstance().getNavigationBarHeight(context);
                    miuiRect.bottom = resources.getDisplayMetrics().heightPixels;
                    break;
                default:
                    break;
            }

            rects.add(miuiRect);
        }

        return rects;
    }

    @Override
    public String getCutoutDescription(Window window) {
        List<Rect> rects = getCutoutBounds(window);
        if (rects.size() < 1) {
            return MiuiCutoutHelper.cachedInfo;
        }
        int length = Math.abs(rects.get(0).right - rects.get(0).left);
        int height = Math.abs(rects.get(0).bottom - rects.get(0).top);
        Resources resources = window.getContext().getResources();
        // Rotation 0 clears the cache so the landscape check below can rebuild it; 180 and other
        // values return whatever was stored before.
        switch (DisplayUtil.getInstance().rotation) {
            case 0:
                MiuiCutoutHelper.cachedInfo = "";
                break;
            // With width 2340, height 1080 and a strip 80 wide, this yields
            // "0_0_2260_1080_2340_1080".
            case 90:
                // 旋转270
                MiuiCutoutHelper.cachedInfo = "0_0_" + (resources.getDisplayMetrics().widthPixels - length) +
                        "_" + (resources.getDisplayMetrics().heightPixels) + "_" + (resources.getDisplayMetrics().widthPixels) + "_" + (resources.getDisplayMetrics().heightPixels);
                break;
            case 180:

                break;
            // Same numbers give "80_0_2260_1080_2340_1080": the strip length becomes the left
            // offset, followed by the remaining width, then the height and full screen size.
            case 270:
                // 旋转90
                // "Left_Top_Width_Height"
                MiuiCutoutHelper.cachedInfo = length + "_0" +
                        "_" + (resources.getDisplayMetrics().widthPixels - length) +
                        "_" + (resources.getDisplayMetrics().heightPixels) + "_" + (resources.getDisplayMetrics().widthPixels) + "_" + (resources.getDisplayMetrics().heightPixels);
                break;
            default:
                break;
        }

        // At rotation 0 in landscape, the rect from the orientation branch sits on the left, so
        // the string follows the same format as rotation 270.
        if(MiuiCutoutHelper.cachedInfo.equals("") && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                DisplayUtil.getInstance().rotation == 0/*正向*/) {
            // 横屏
            // "Left_Top_Width_Height"
            MiuiCutoutHelper.cachedInfo = length + "_0" +
                    "_" + (resources.getDisplayMetrics().widthPixels - length) +
                    "_" + (resources.getDisplayMetrics().heightPixels) + "_" + (resources.getDisplayMetrics().widthPixels) + "_" + (resources.getDisplayMetrics().heightPixels);
        }

        return MiuiCutoutHelper.cachedInfo;
    }

    @Override
    public boolean hasCutout(Window window) {
        // Putting the constant first makes a null property value return false instead of throwing.
        return ("1".equals(SystemPropertyReader.getInstance().getProperty("ro.miui.notch")));
    }
}
