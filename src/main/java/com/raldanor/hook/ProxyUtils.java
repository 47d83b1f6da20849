/*
 * Maps an activity class name to one of seven empty proxy activity classes by checking how the
 * name ends. getPluginActivityClass tries the is...Activity checks in a fixed order and returns
 * the class for the first one that matches, or null if none match. Each check accepts either a
 * "$...PluginActivity" suffix, as on a nested class, or the matching "...ProxyActivity" suffix, so
 * a proxy class's own name maps back to that class.
 */
package com.raldanor.hook;

import com.raldanor.hook.proxy.BehindProxyActivity;
import com.raldanor.hook.proxy.DialogProxyActivity;
import com.raldanor.hook.proxy.GenProxyActivity;
import com.raldanor.hook.proxy.LandProxyActivity;
import com.raldanor.hook.proxy.NoTitleBarProxyActivity;
import com.raldanor.hook.proxy.PortProxyActivity;
import com.raldanor.hook.proxy.TransProxyActivity;

public class ProxyUtils {

    /**
     * No suffix ends with another one, so at most one check can match and the order does not
     * change the result; for example "a.b.TransProxyActivity" fails the Gen check and returns
     * TransProxyActivity. A null name throws NullPointerException at the first endsWith call.
     */
    public static Class getPluginActivityClass(String activityClassName) {
        if (isGenPluginActivity(activityClassName)) {
            return GenProxyActivity.class;
        }
        if (isTransPluginActivity(activityClassName)) {
            return TransProxyActivity.class;
        }
        if (isDialogPluginActivity(activityClassName)) {
            return DialogProxyActivity.class;
        }
        if (isBehindPluginActivity(activityClassName)) {
            return BehindProxyActivity.class;
        }
        if (isPortPluginActivity(activityClassName)) {
            return PortProxyActivity.class;
        }
        if (isLandPluginActivity(activityClassName)) {
            return LandProxyActivity.class;
        }
        if (isNoTitleBarPluginActivity(activityClassName)) {
            return NoTitleBarProxyActivity.class;
        }
        // Any name without a recognised suffix ends up here, so callers must handle null.
        return null;
    }

    /**
     * class is GenPluginActivity
     */
    public static boolean isGenPluginActivity(String targetPackageName) {
        // The "$" makes the first suffix match only a nested class named GenPluginActivity; the
        // second suffix has no separator, so "MyGenProxyActivity" also matches.
        return targetPackageName.endsWith("$GenPluginActivity") ||
                targetPackageName.endsWith("GenProxyActivity");
    }

    /**
     * class is TransPluginActivity
     */
    public static boolean isTransPluginActivity(String targetPackageName) {
        return targetPackageName.endsWith("$TransPluginActivity") ||
                targetPackageName.endsWith("TransProxyActivity");
    }

    /**
     * class is DialogPluginActivity
     */
    public static boolean isDialogPluginActivity(String targetPackageName) {
        return targetPackageName.endsWith("$DialogPluginActivity")
                || targetPackageName.endsWith("DialogProxyActivity");
    }

    /**
     * class is BehindPluginActivity
     */
    public static boolean isBehindPluginActivity(String targetPackageName) {
        return targetPackageName.endsWith("$BehindPluginActivity")
                || targetPackageName.endsWith("BehindProxyActivity");
    }

    /**
     * class is PortPluginActivity
     */
    public static boolean isPortPluginActivity(String targetPackageName) {
        return targetPackageName.endsWith("$PortPluginActivity")
                || targetPackageName.endsWith("PortProxyActivity");
    }

    /**
     * class is LandPluginActivity
     */
    public static boolean isLandPluginActivity(String targetPackageName) {
        return targetPackageName.endsWith("$LandPluginActivity")
                || targetPackageName.endsWith("LandProxyActivity");
    }

    /**
     * class is NoTitleBarPluginActivity
     */
    public static boolean isNoTitleBarPluginActivity(String targetPackageName) {
        return targetPackageName.endsWith("$NoTitleBarPluginActivity")
                || targetPackageName.endsWith("NoTitleBarProxyActivity");
    }
}
