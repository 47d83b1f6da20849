/*
 * Queries device facts for layout code: isFeatureSupported asks a platform class, found by name at
 * run time, whether a numbered feature is present, and getStatusBarHeight reads the system status
 * bar height. Neither method keeps state, so they can be called in any order.
 */
package com.evbenia.layout.util.device;

import android.content.Context;
import android.util.Log;

import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Method;

public class DeviceFeatureUtil {

    public DeviceFeatureUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Reflection lets this run on devices that lack the class; any failed lookup or call is logged
     * and the default false is returned, since the return in finally ends every path.
     */
    public static boolean isFeatureSupported(Context activity) {
        boolean isFeatureSupported = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            isFeatureSupported = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return isFeatureSupported;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier gives 0 when the platform has no such resource, and the height then stays
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
