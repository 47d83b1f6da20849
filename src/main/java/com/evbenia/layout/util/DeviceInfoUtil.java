/*
 * Static helpers that read device and app state from the Android framework, with no shared state
 * between calls. They cover identifiers (DeviceUtil's device ID, ANDROID_ID, the wlan0 MAC and the
 * line-1 number) and the system language mapped to a short code. They also give model and SDK
 * checks and ActivityManager-based process and foreground checks. Each method reads system
 * services or Build fields at call time. Other helpers walk a Context's wrapper chain to find its
 * Activity and show or hide the soft keyboard for a view.
 */
package com.evbenia.layout.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raldanor.log.Logger;
import com.raldanor.phone.DeviceUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtil
{
    /**
     * Fallback from getMacAddress when enumeration throws or no interface is named wlan0.
     */
    private static final String MAC_ADDRESS = "02:00:00:00:00:00";
    private static final String WLAN = "wlan0";

    public DeviceInfoUtil()
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 获取唯一的设备ID
     */
    public static String getDeviceId(Context context)
    {
        return DeviceUtil.getUniqueDeviceId(context);
    }

    /**
     * 通过wlan0网卡获取MAC地址
     *
     * @param context
     * @return MAC地址，获取失败时返回02:00:00:00:00:00
     */
    public static String getMacAddress(Context context)
    {
        try {
            // Only the first interface whose name matches wlan0, ignoring case, is read; all
            // others are skipped.
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(WLAN)) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                // A matching interface with no hardware address returns an empty string, not the
                // fallback value.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, using its unsigned
                    // value: the bytes 0x02 and -85 give "02:AB:".
                    res1.append(String.format("%02X:", b));
                }

                // Drops the trailing colon ("02:AB:" becomes "02:AB"); the guard covers a
                // zero-length address, which yields "".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        }
        catch (Exception e) {
        }
        // Also reached when any exception is raised during enumeration, because the catch swallows
        // it.
        return MAC_ADDRESS;
    }

    /**
     * 获取手机号码
     */
    public static String getPhoneNumber(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = "";
        try {
            // Without the phone-state permission a SecurityException is printed and the empty
            // string is returned.
            phoneNumber = telephonyManager.getLine1Number();
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * 获取ANDROID_ID
     * @param context
     * @return
     */
    public static String getAndroidId(Context context)
    {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取系统语言
     */
    public static String getSystemLanguage(Context context)
    {
        // A locale is chosen first and then mapped to zh, zh-TW, en or ko_KR. Any other language,
        // or an empty language or country, yields zh.
        String language = "";
        String country = "";
        Locale locale = null;
        // A null context falls back to the JVM default locale.
        if (context == null) {
            locale = Locale.getDefault();
            language = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        }
        else {
            // From API 24 the first entry of the user's locale list is used; the loop over the
            // list only logs each entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0有多语言设置获取顶部的语言
                LocaleList locales = LocaleList.getDefault();
                for (int i = 0; i < locales.size(); i++) {
                    Locale tempLocale = locales.get(i);
                    Logger.i("系统语言列表：" + "language=" + tempLocale.getLanguage() + "&" + "country=" +
                             tempLocale.getCountry());
                }
                locale = locales.get(0);
                language = locales.get(0).getLanguage();
                country = locales.get(0).getCountry();
            }
            else {
                // Before API 24 the locale comes from the resources' configuration.
                locale = context.getResources().getConfiguration().locale;
                language = context.getResources().getConfiguration().locale.getLanguage();
                country = context.getResources().getConfiguration().locale.getCountry();
            }
        }
        // Both parts must be non-empty. A locale of plain "en" with no country skips every branch
        // and returns zh.
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            Logger.i("系统语言情况：language=" + language + "&" + "context=" + context);
            if ("zh".equals(language.toLowerCase())) {
                //获取中文的情况,5.0以上先根据语言标签区分简繁体
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Script subtags decide first: "zh-Hans-CN" gives zh, and "zh-Hant-HK" gives
                    // zh-TW.
                    if (locale.toLanguageTag().contains("zh-Hans")) {
                        return "zh";
                    }
                    else if (locale.toLanguageTag().contains("zh-Hant")) {
                        return "zh-TW";
                    }
                }
                // Without a script subtag the country decides: CN or SG give zh, and any other,
                // such as TW or HK, gives zh-TW.
                if (!TextUtils.isEmpty(country) &&
                    ("CN".equals(country.toUpperCase()) || "SG".equals(country.toUpperCase()))) {
                    return "zh";
                }
                else {
                    return "zh-TW";
                }
            }
            else if ("en".equals(language.toLowerCase())) {
                return "en";
            }
            else if ("ko".equals(language.toLowerCase())) {
                return "ko_KR";
            }
        }
        return "zh";
    }

    public static Activity getActivity(Context context)
    {
        // Unwraps ContextWrapper base contexts recursively until an Activity is found. A chain
        // that ends in a non-wrapper context yields null.
        if (context == null) {
            return null;
        }
        else if (context instanceof Activity) {
            return (Activity) context;
        }
        else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void showSoftInput2(Context context, View v)
    {

        if (v == null) {
            return;
        }

        // Focus is requested before asking the input method manager to show the keyboard, so the
        // view is the focused one when the request is made.
        v.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View v)
    {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the view's window token with flags 0.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public static String getDeviceModel()
    {
        return Build.MODEL.trim();
    }

    /**
     * 获取系统sdk版本号
     *
     * @return
     */
    public static int getSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }


    /**
     * 判断当前手机系统版本是否为Android 3.0及以上
     */
    public static boolean isHoneycombOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 判读当前运行设备是否为Samsung
     */
    public static boolean isSamsungDevice()
    {
        String phoneModel = Build.MODEL.toLowerCase();
        String brand = Build.BRAND.toLowerCase();
        // Matches a lowercased model containing "sm-" (such as "SM-G991B") or a brand containing
        // "samsung".
        return phoneModel.indexOf("sm-") >= 0 || brand.indexOf("samsung") >= 0;
    }


    /**
     * 判断进程是否存活
     *
     * @param context
     * @param processName 进程名
     * @return
     */
    public static boolean isProcessRunning(Context context, String processName)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rapi : processInfoList) {
            // Exact, case-sensitive comparison; returns on the first matching process name.
            if (rapi.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断进程是否在后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context)
    {
        // Starts as true; only a matching foreground entry turns it false.
        boolean isBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // From API 21 the app counts as foreground if any process with IMPORTANCE_FOREGROUND lists
        // this package in pkgList.
        if (android.os.Build.VERSION.SDK_INT > 20) {// 5.0
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isBackground = false;
                        }

                    }
                }
            }
        }
        else
        {
            // Below API 21 only the top task is fetched (maxNum 1), and its top activity's package
            // is compared.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isBackground = false;
            }

        }

        return isBackground;
    }

}
