/*
 * Holds the SDK's shared static configuration: mutable game and channel values, key strings named
 * after them, request type codes, folder and file names, and the server endpoints. The endpoint
 * base is read once from the evbenia.server system property when the class initializes, with the
 * https base as default.
 */
package com.evbenia.gamesdk.constants;

import com.evbenia.gamesdk.model.params.HXOSScreenType;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;

public class HXOSConstants {

    /**
     * Nothing in this class assigns these fields, so they stay null until set elsewhere;
     * UpdateRequester reads PID and PKEY at each request.
     */
    public static String PID;//游戏id

    public static String GAME_ID;//游戏id

    public static String GAME_NAME;//游戏名称

    public static int SCREEN_TYPE = HXOSScreenType.SCREEN_LAND;

    public static boolean FULL_SCREEN = true;

    public static String PKEY;//游戏通信key

    public static String SOURCE_ID;//渠道

    public static String DEEP_CHANNEL;//渠道

    public static String NEXT_CHANNEL;//渠道

    public static String APPVERSION;//apk版本号

    public static final String DEBUG_KEY = "Debug";

    public static final String PID_KEY = "Pid";

    public static final String SWITCH_KEY = "Switch";

    public static final String GAME_ID_KEY = "GameId";

    public static final String GAME_NAME_KEY = "GameName";

    public static final String SCREEN_TYPE_KEY = "ScreenType";

    public static final String FULL_SCREEN_KEY = "FullScreen";

    public static final String PKEY_KEY = "PKey";

    public static final String SOURCE_ID_KEY = "SourceId";

    public static final String DEEP_CHANNEL_KEY = "DeepChannel";

    public static final String NEXT_CHANNEL_KEY = "ChannelKey";

    public static final String APPVERSION_KEY = "AppVersion";

    public static final String INTRODUCTION_KEY = "Introduction";

    public static final String OTHER_KEY = "Other";

    public static String INTRODUCTION;

    public static String OTHER;

    public static final String PARAM_KEY = "Param";

    public static String PARAM = "";

    public static final String BASE_URL_JUHE_IN = "http://api.sdk.example/";

    public static final String BASE_URL_JUHE_OUT = "https://api.sdk.example/";

    public static final int CONFIG_TYPE_OUT = 1;
    public static final int CONFIG_TYPE_IN = 2;

    public HXOSConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Static fields initialize in textual order, so BASE_URL_JUHEAPI must stay above HOT_FIX_URL
     * and ENFORCE_URL, or they would be built as "nullApi/hotUpdata".
     */
    private static final String getJUHEApi() {
        // The property value is used as given, so it must end with "/" for the appended paths to
        // form valid URLs, and setting it after the class loads has no effect.
        return System.getProperty("evbenia.server", BASE_URL_JUHE_OUT);
    }

    public static final int TYPE_AUTH = 1;

    public static final int TYPE_LOGIN = 2;

    public static final int TYPE_PAY = 3;

    public static final int TYPE_GET_INFO = 4;

    public static final int TYPE_APPLIFE = 5;

    public static final int TYPE_OTHER = 6;

    public static String YD_FOLDER_PATH = "HXOSApi";

    public static String YD_FIX_PATH = "HXOSFixPatch";

    public static String YD_APK_PATH = "HXOSApkTemp";

    /**
     * Built once at class initialization, giving "HXOSApi/HXOSFixPatch" on Android; later changes
     * to its parts do not update it.
     */
    public static String YD_FIX_DIR = YD_FOLDER_PATH + File.separator + YD_FIX_PATH;

    public static String YD_APKDOWNLOAD_DIR = YD_FOLDER_PATH + File.separator + YD_APK_PATH;

    public static String YD_FIX_ZIP_NAME = "HXOSFixPackage.zip";

    public static String YD_RES_NAME = "HXOSResApk.apk";

    public static String YD_FIX_NAME = "HXOSFixPatch.apk";

    public static String YD_LOG_PATH = "Log";

    public static String YD_CRASH_PATH = "Crash";

    public static String PACKAGE_NAME = "null";

    /**
     * 聚合api base url
     */
    public static final String BASE_URL_JUHEAPI = getJUHEApi();

    /**
     * 热更新接口
     */
    public static String HOT_FIX_URL = BASE_URL_JUHEAPI + "Api/hotUpdata";

    /**
     * 检查强制更新接口
     */
    public static String ENFORCE_URL = BASE_URL_JUHEAPI + "Api/checkUpdata";

}
