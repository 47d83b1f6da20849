/*
 * Computes a cutout rectangle from fixed sizes in density-independent pixels and turns it into the
 * same six-field underscore description, kept in the static cachedResult. getCutoutBounds converts
 * 100 by 27 dp to pixels with the window's display metrics and centres the rectangle on the edge
 * chosen by orientation, then by DisplayRotation's rotation. hasCutout calls a static
 * isFeatureSupport method through reflection, caching the Class and Method in fields but not the
 * answer.
 */
package com.RP.screen.provider;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.Window;

import com.RP.screen.DisplayRotation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VivoScreenProvider implements NotchProvider {

    /**
     * Static, so one value is shared by every instance; it is returned unchanged when no rectangle
     * is produced.
     */
    static String cachedResult = "";

    /**
     * Set by the first successful class load; while it stays null, every hasCutout call retries
     * the load.
     */
    private Class featureClass;
    /**
     * This can stay null if the class loaded but the method lookup failed; the else branch of
     * hasCutout then retries the lookup.
     */
    private Method featureMethod;

    @Override
    public List<Rect> getCutoutBounds(Window window) {
        List<Rect> bounds = new ArrayList<>();
        if(window == null) return bounds;
        Rect bound = new Rect();
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();

        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int screenWidth = w;
        int screenHeight = h;
        // applyDimension scales dp by the screen density and the cast drops the fraction, so at
        // density 3.0 the cutout is 300 px long and 81 px deep.
        int noArcWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100, dm);
        int noArcHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27,dm);
        // The arc sizes alias the plain ones, so every branch uses the same 100 by 27 dp shape.
        int arcHeight = noArcHeight;
        int arcWidth = noArcWidth;

        // Landscape, at density 3.0 on a 1080 px tall screen, gives top 390, bottom 690, right 81
        // on the left edge.
        if (window.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bound.left = 0;
            bound.top = (screenHeight - arcWidth) / 2;
            bound.right = arcHeight;
            bound.bottom = bound.top + arcWidth;

        } else {
            // Portrait, at density 3.0 on a 1080 px wide screen, gives left 390, right 690, bottom
            // 81.
            bound.left = (screenWidth - noArcWidth) / 2;
            bound.top = 0;
            bound.right = bound.left + noArcWidth;
            bound.bottom = noArcHeight;

        }
        int rotation = DisplayRotation.getInstance().rotation;
        // Rotation 90 moves the rectangle flush to the right edge: left is the width minus the
        // depth, and right equals the screen width.
        if(rotation == 90) {
            bound.left = w - noArcHeight;
            bound.top = (screenHeight - arcWidth) / 2;
            bound.right = bound.left + arcHeight;
            bound.bottom = (screenHeight - arcWidth) / 2 + arcWidth;
        }else if(rotation == 270) {
            bound.left = 0;
            bound.top = (screenHeight - arcWidth) / 2;
            bound.right = arcHeight;
            bound.bottom = bound.top + arcWidth;
        }
        bounds.add(bound);
        return bounds;
    }

    @Override
    public String getCutoutDescription(Window window) {
        List<Rect> rects = getCutoutBounds(window);
        // The list is only empty for a null window, which gets the previous description without
        // the window being touched.
        if (rects.size() < 1) {
            return cachedResult;
        }
        int wid = Math.abs(rects.get(0).right - rects.get(0).left);
        int hig = Math.abs(rects.get(0).bottom - rects.get(0).top);

        Resources res = window.getContext().getResources();

        cachedResult = "";
        int rotation = DisplayRotation.getInstance().rotation;
        // At density 3.0 on a 2340 by 1080 screen, the width is 81, giving
        // 0_0_2259_1080_2340_1080.
        if(rotation == 90) {
            cachedResult = 0+ "_" + 0 + "_" + (res.getDisplayMetrics().widthPixels - wid) + "_" + res.getDisplayMetrics().heightPixels+ "_" + res.getDisplayMetrics().widthPixels + "_" + res.getDisplayMetrics().heightPixels;
        }else if(rotation == 270) {
            cachedResult = wid+ "_" + 0 + "_" + (res.getDisplayMetrics().widthPixels - wid) + "_" + res.getDisplayMetrics().heightPixels+ "_" + res.getDisplayMetrics().widthPixels + "_" + res.getDisplayMetrics().heightPixels;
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
        // On the first call the class and method are loaded, both are kept, and the method is
        // invoked; any failure is logged and falls through to false.
        if (this.featureClass == null) {
            ClassLoader classLoader = window.getContext().getClassLoader();
            try {
                featureClass = classLoader.loadClass("android.util.FtFeature");
                featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
                // The method is static, so the receiver argument is unused, and the boxed result
                // is unboxed to boolean.
                return (boolean)featureMethod.invoke(featureClass, 0x00000020);
            } catch (ClassNotFoundException e) {
                String msg = e.getMessage();
                Log.e("VivoAlienScreen", msg);
            } catch (NoSuchMethodException e) {
                String msg = e.getMessage();
                Log.e("VivoAlienScreen", msg);
            } catch (IllegalAccessException e) {
                String msg = e.getMessage();
                Log.e("VivoAlienScreen", msg);
            } catch (InvocationTargetException e) {
                String msg = e.getMessage();
                Log.e("VivoAlienScreen", msg);
            }
        } else {
            try {
                // This covers the case where the class loaded earlier but its method lookup
                // failed.
                if (this.featureMethod == null) {
                    featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
                }
                return (boolean)featureMethod.invoke(featureClass, 0x00000020);
            } catch (NoSuchMethodException e) {
                String msg = e.getMessage();
                Log.e("VivoAlienScreen", msg);
            } catch (IllegalAccessException e) {
                String msg = e.getMessage();
                Log.e("VivoAlienScreen", msg);
            } catch (InvocationTargetException e) {
                String msg = e.getMessage();
                Log.e("VivoAlienScreen", msg);
            }
        }
        // Reached only after a caught reflection failure; exceptions of other types propagate to
        // the caller.
        return false;
    }
}
