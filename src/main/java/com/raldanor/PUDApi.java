/*
 * Static entry points that mostly hand off to the library's logger, activity hook, resource
 * settings and permission helper. Three helpers stand on their own: emulator detection from system
 * properties and build fields, channel values from manifest meta-data, and launching the system
 * installer for an APK file.
 */
package com.raldanor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.raldanor.hook.HookInstrumentation;
import com.raldanor.log.Logger;
import com.raldanor.permission.PUDOnRequestPermissionsResultCallback;
import com.raldanor.permission.Permissioner;
import com.raldanor.resloader.ResSetting;
import com.raldanor.security.CommandUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** pudding 库入口：日志、插件 Activity 钩子、资源包、权限、安装包、渠道信息 */
public class PUDApi {
    /**
     * Only these meta-data keys are copied by getChannelInfo.
     */
    private static final String[] CHANNEL_KEYS = {"ylsdk_introduction", "ylsdk_sourceid", "ylsdk_other"};

    public static void initLog(Context context, boolean isLogToSdcard, boolean isLogToLogcat) {
        Logger.init(context, isLogToSdcard, isLogToLogcat);
    }

    /** 插件 Activity 经清单中声明的代理 Activity 启动 */
    public static void initHook(Context base) {
        HookInstrumentation.install();
    }

    /** 资源包配置：ReflectResource 从 resPath 的 APK（包名 packageName）中取资源 */
    public static void initResLoader(Context context, String resPath, String packageName, String md5, boolean isDebug, String libPath, String assetsPath) {
        ResSetting.getInstance().init(resPath, packageName, md5, isDebug, libPath, assetsPath);
    }

    public static boolean isSimulator(Context context) {
        // Any single match counts as an emulator: the qemu kernel property set to 1, a generic or
        // emulator fingerprint, goldfish or ranchu hardware, or an SDK emulator model name.
        return "1".equals(CommandUtil.getSingleInstance().getProperty("ro.kernel.qemu"))
                || Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    /** 渠道信息：应用清单 meta-data 中的 ylsdk_introduction / ylsdk_sourceid / ylsdk_other */
    public static Map<String, String> getChannelInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            for (String key : CHANNEL_KEYS) {
                // Absent keys and null values are skipped, so the map may be empty; values of any
                // type become strings, so an integer 5 becomes "5".
                if (metaData != null && metaData.get(key) != null) {
                    info.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the map empty instead of throwing.
            e.printStackTrace();
        }
        return info;
    }

    /** 调起系统安装界面；Android 7.0 起经 FileProvider（authority: 包名 + ".pud.fileprovider"）提供文件 */
    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a FileProvider declared in the manifest; since file URIs
            // cannot be shared from API 24 on, a content URI with a read grant lets the installer
            // open the file.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".pud.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static Permissioner initPermission(String[] permissions, Activity activity, int requestCode, PUDOnRequestPermissionsResultCallback callback) {
        return new Permissioner(permissions, activity, requestCode, callback);
    }
}
