/*
 * Reports whether the screen has a notch by calling a vendor utility class, loaded by name through
 * the context's class loader, so the app still runs on devices without it.
 */
package com.evbenia.layout.util.device;

import android.content.Context;
import android.util.Log;

import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Method;

public class NotchScreenChecker {
    public NotchScreenChecker() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * A missing class, a missing method or any failing call is logged and yields the default
     * false; the return in finally covers every path.
     */
    public static boolean hasNotch(Context activity) {
        boolean hasNotch = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return hasNotch;
        }
    }
}
