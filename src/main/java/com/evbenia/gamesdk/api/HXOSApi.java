/*
 * Static facade between a host game and the SDK's proxy singletons. The host's Application hooks
 * come first: appAttachBaseContext reads the Debug flag, initialises every proxy, and optionally
 * installs a stored hot-fix patch. Later calls depend on earlier ones. auth seeds HXOSSDKManager
 * and starts authentication, login refuses to run until isAuth is true, and pay refuses to run
 * until isLogin is true. The static DEBUG flag is shared by every method and only gates extra
 * logging and thread warnings, never the real work. Lifecycle methods and most getters just
 * forward to AppLifeProxy, HXOSSDKManager or OtherProxy.
 */
package com.evbenia.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evbenia.gamesdk.core.AppLifeProxy;
import com.evbenia.gamesdk.core.AuthProxy;
import com.evbenia.gamesdk.core.InfoProxy;
import com.evbenia.gamesdk.core.LoginProxy;
import com.evbenia.gamesdk.core.OtherProxy;
import com.evbenia.gamesdk.core.PayProxy;
import com.evbenia.gamesdk.callback.HXOSExitCallBack;
import com.evbenia.gamesdk.callback.HXOSInitCallBack;
import com.evbenia.gamesdk.callback.HXOSLoginCallBack;
import com.evbenia.gamesdk.callback.HXOSLogoutCallBack;
import com.evbenia.gamesdk.callback.HXOSPayCallBack;
import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.analytics.CrashHandler;
import com.evbenia.gamesdk.manager.HXOSSDKManager;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.evbenia.gamesdk.manager.InitCallbackHolder;
import com.evbenia.gamesdk.model.SDKConfigData;
import com.evbenia.gamesdk.model.params.HXOSPayParams;
import com.evbenia.gamesdk.utils.QPFixSharedPreferences;
import com.evbenia.gamesdk.utils.ResourceUtil;
import com.evbenia.gamesdk.utils.StatusHelper;
import com.evbenia.gamesdk.view.activity.HXOSInitActivity;
import com.raldanor.PUDApi;
import com.raldanor.fixcore.DroidFix;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * HXOSAPI SDK接入对外接口类
 */
public class HXOSApi {

    private static final String TAG = "HXOSApi";
    /**
     * Starts false and is changed only by initDebugStatus during appAttachBaseContext. It gates
     * the verbose logging and decides whether appOnCreate installs CrashHandler.
     */
    private static boolean DEBUG = Boolean.parseBoolean("false");

    /**
     * The condition unboxes Boolean.FALSE, so the print never runs, but the constructor still
     * holds a reference to the AntilazyLoad class.
     */
    public HXOSApi() {
        // 引用AntilazyLoad类，供热修复补丁加载使用
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Application attachBaseContext初始化函数
     *
     * @param application Application
     * @param context     上下文对象
     */
    protected static void appAttachBaseContext(Application application, Context context) {
        // Must run before anything else, so that DEBUG already has its configured value for the
        // log checks here and in every later call.
        initDebugStatus(application);
        // Runs before the DEBUG check, so this log setup happens in debug and release modes alike.
        PUDApi.initLog(application,true,true);
        if (DEBUG) {
            Log.i(TAG, "-------------appAttachBaseContext " +
                    "-------------"
                    + "application:" + application
                    + "-----------context:" + context);
        }
        //加载混淆包等效信息
        ComponentFactory.getInstance().ensureComponentInfoLoaded(context);
        //初始化AuthProxy能力管理
        AuthProxy.getInstance().init();
        //初始化LoginProxy能力管理
        LoginProxy.getInstance().init();
        //初始化PayProxy能力管理
        PayProxy.getInstance().init();
        //初始化InfoProxy能力管理
        InfoProxy.getInstance().init();
        //初始化AppLifeProxy能力管理
        AppLifeProxy.getInstance().init();
        //初始化OtherProxy能力管理
        OtherProxy.getInstance().init();
        //读取权限等效信息
        ComponentFactory.getInstance().ensurePermissionsLoaded(context);

        //热修复加载补丁
        boolean HotFix = true;
        // HotFix defaults to true. If the asset is missing or fails to load, or the key is absent
        // (prop.get returns null and toString throws), the catch logs and leaves true. Only a
        // value that parseBoolean rejects turns patching off, for example "false" or "yes".
        // Proxies and component info are already set up by this point, so patch handling sees them
        // initialised.
        try {
            Properties prop = new Properties();
            InputStream input = context.getResources().getAssets().open("evbenia_setting.ini");
            prop.load(input);
            HotFix = Boolean.parseBoolean(prop.get("HotFix").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        if (HotFix) {
            // DroidFix is initialised before the stored build marker is compared with "7". A
            // differing marker takes the first branch, which saves "7" and drops the four stored
            // patch keys, so no patch is installed on that launch. A matching marker rewrites "7"
            // and may install the patch found at the stored path.
            DroidFix.init(context);
            //判断补丁是否过期
            if (!QPFixSharedPreferences.getInstance(context).loadKey("patch_version_build").equals("7")) {
                //补丁过期，更新补丁版本标记
                QPFixSharedPreferences.getInstance(context.getApplicationContext()).saveKey("patch_version_build","7");
                // These removals clear the current patch path, its update status and both stored
                // update versions, all under the old marker.
                QPFixSharedPreferences.getInstance(context).removeKey("patch_path_now");
                QPFixSharedPreferences.getInstance(context).removeKey("patch_path_updata_status");
                QPFixSharedPreferences.getInstance(context).removeKey("patch_version_super_updata");
                QPFixSharedPreferences.getInstance(context).removeKey("patch_version_sdk_updata");
            }else {
                //更新补丁版本标记
                QPFixSharedPreferences.getInstance(context.getApplicationContext()).saveKey("patch_version_build","7");
                //补丁未过期，获取目前版本补丁标记
                String fixPatchPath = QPFixSharedPreferences.getInstance(context).loadKey("patch_path_now") + File.separator + HXOSConstants.YD_FIX_NAME;
                // Example: a stored patch_path_now of "/data/p" gives "/data/p" plus the file
                // separator plus YD_FIX_NAME.
                File patchPath = new File(fixPatchPath);

                // The patch is installed only when that file exists; a missing file is skipped
                // with no log. After this, dispatchAppAttachBaseContext runs as the last step,
                // after any patch install.
                if (!TextUtils.isEmpty(fixPatchPath) && patchPath.exists()) {
                    DroidFix.installPatch(context, patchPath);
                }
            }
        }

        //调度注册的第三方初始化
        AppLifeProxy.getInstance().dispatchAppAttachBaseContext(application, context);
    }

    /**
     * Application onCreate初始化函数
     *
     * @param application Application
     */
    protected static void appOnCreate(Application application) {
        // Android calls attachBaseContext before onCreate, so DEBUG has already been set here by
        // appAttachBaseContext.
        if (DEBUG) {
            Log.i(TAG, "-------------appOnCreate " +
                    "-------------"
                    + "mApplication:" + application);
        }
        // 接入Crash分析系统
        if (!DEBUG) {
            // CrashHandler is installed only when DEBUG is false, so in debug mode crashes are not
            // routed through it.
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(application.getApplicationContext());
        }
        //钩子初始化
        PUDApi.initHook(application.getBaseContext());

        //分发应用创建事件
        AppLifeProxy.getInstance().dispatchAppCreate(application);

    }

    /**
     * auth接口，用于SDK认证，需要在登录前被调用
     *
     * @param mActivity      Activity
     * @param configData     平台分发的包含游戏相关信息的对象
     * @param hxosInitCallBack 初始化回调
     */
    public static void auth(Activity mActivity, HashMap<String, String> configData, HXOSInitCallBack hxosInitCallBack) {
        // Every check in this block, including the thread check, runs only in debug mode. In
        // release mode auth proceeds silently whatever thread calls it.
        if (DEBUG) {
            Log.i(TAG, "-------------auth-------------star---------");
            Log.i(TAG, "-------------auth-------------activity:" + mActivity);
            Log.i(TAG, "-------------auth-------------configData:" + configData);
            Log.i(TAG, "-------------auth-------------HXOSInitCallBack:" + hxosInitCallBack);

            // A null result from createComponent(5) is treated, per the log text, as the module
            // info asset being absent or malformed. It is only logged, and auth still continues.
            if (ComponentFactory.getInstance().createComponent(5) == null) {
                Log.e(TAG, "警告：-------------auth-------------assets/evbenia_module.info 文件不存在或格式非json， 请检查后重试");
            }

            // Calling off the main thread only produces a warning; the method goes on to start
            // activities and toasts anyway.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------auth-------------请在主线程中调用TMSDK.auth接口");
            }
        }
        //重新绑定支付状态
        StatusHelper.getInstance(mActivity).saveBooleanKey("pay_interface_status", false);
        //数据初始化
        HXOSSDKManager.getInstance().init(mActivity, configData);
        //缓存
        InitCallbackHolder.getInstance().setPendingInitCallBack(hxosInitCallBack);

        // isGuide defaults to true, with the same fallback as HotFix when the asset or key is
        // missing. When true, HXOSInitActivity is started with FLAG_ACTIVITY_NEW_TASK and the
        // Intent carries no callback. The callback stored in InitCallbackHolder just above is the
        // copy available to that route. When false, AuthProxy.authenticate receives the callback
        // directly.
        boolean isGuide = true;
        try {
            Properties prop = new Properties();
            InputStream input = mActivity.getResources().getAssets().open("evbenia_setting.ini");
            prop.load(input);
            isGuide = Boolean.parseBoolean(prop.get("isGuide").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        if (isGuide) {//渠道需要显示加载界面
            Intent intent = new Intent(mActivity, HXOSInitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } else {
            //认证
            AuthProxy.getInstance().authenticate(mActivity, hxosInitCallBack);
        }

        // Prints only if AuthProxy already reports authenticated when auth returns and DEBUG is
        // on. On the isGuide route authentication is started by the launched activity, so this
        // often prints nothing.
        printSDKInfo();
    }

    /**
     * exit接口，用于SDK退出
     *
     * @param context          Context
     * @param HXOSExitCallBack 退出回调
     */
    public static void exit(Context context, HXOSExitCallBack HXOSExitCallBack) {
        // Exit has no auth or login guard; it always forwards to OtherProxy with the given
        // callback.
        if (DEBUG) {
            Log.i(TAG, "-------------exit " +
                    "-------------"
                    + "mContext:" + context
                    + "------------mYDExitCallBack:" + HXOSExitCallBack);

            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------exit-------------请在主线程中调用YDMergeSDK.exit接口");
            }
        }

        OtherProxy.getInstance().exit(context, HXOSExitCallBack);
    }

    /**
     * 获取当前游戏是否支持切换账号
     *
     * @return 是否支持切换账号
     */
    public static boolean getAccountSwitch() {
        if (DEBUG) {
            Log.i(TAG, "-------------getAccountSwitch " +
                    "-------------");
        }
        // This and the other HXOSSDKManager getters read from the singleton that auth initialises
        // with the configData map. Called before auth, they return whatever that singleton holds
        // by default.
        return HXOSSDKManager.getInstance().getAccountSwitch();
    }

    /**
     * 获取应用的版本号
     *
     * @return 游戏版本号
     */
    public static String getAppVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getAppVersion " +
                    "-------------");
        }
        // Read from HXOSSDKManager; no guard or caching here.
        return HXOSSDKManager.getInstance().getAppVersion();
    }

    /**
     * 获取获取打包的平台渠道
     *
     * @return 游戏的打包原始渠道
     */
    public static String getDeepChannel() {
        if (DEBUG) {
            Log.i(TAG, "-------------getDeepChannel " +
                    "-------------");
        }
        // Read from HXOSSDKManager like the other channel getters.
        return HXOSSDKManager.getInstance().getDeepChannel();
    }

    /**
     * 获取热修复更新的patch路径
     *
     * @param context 上下文对象
     * @return 文件路径
     */
    public static String getFixPatchDir(Context context) {
        if (DEBUG) {
            Log.i(TAG, "-------------getFixPatchDir " +
                    "-------------");
        }

        // Returns null when no patch path is stored. Otherwise it joins the path and YD_FIX_NAME
        // without checking that the file exists, unlike getFixResDir. Example: "/data/p" becomes
        // "/data/p" plus the separator plus YD_FIX_NAME.
        String address = QPFixSharedPreferences.getInstance(context).loadKey("patch_path_now");

        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return address + File.separator + HXOSConstants.YD_FIX_NAME;
    }

    /**
     * 获取热修复更新的资源文件路径
     *
     * @param context 上下文对象
     * @return 文件路径
     */
    public static String getFixResDir(Context context) {
        if (DEBUG) {
            Log.i(TAG, "-------------getFixResDir " +
                    "-------------");
        }
        // A path is returned only when three things hold: a stored patch path is present, the
        // resource file under it exists, and the stored update status parses to 3. A missing or
        // non-numeric status makes Integer.parseInt throw NumberFormatException, which the catch
        // turns into null. Example: path "/p" with status "3" and an existing YD_RES_NAME file
        // returns that file's path; status "2" returns null.
        try {
            String address = QPFixSharedPreferences.getInstance(context).loadKey("patch_path_now");
            if (TextUtils.isEmpty(address)) {
                if (DEBUG) {
                    Log.i("热更log：", "返回空address");
                }
                return null;
            }

            // Status is parsed only after the path check, so an empty path returns null before any
            // parse failure can happen.
            int status = Integer.parseInt(QPFixSharedPreferences.getInstance(context).loadKey("patch_path_updata_status"));
            if (DEBUG) {
                Log.i("热更log：", "dir : " + address);
                Log.i("热更log：", "status : " + status);
                Log.i("热更log：", "TextUtils.isEmpty(dir) : " + TextUtils.isEmpty(address));
                Log.i("热更log：", "new File(dir + File.separator + HXOSConstants.YL_RES_NAME).exists() : " + !new File(address + File.separator + HXOSConstants.YD_RES_NAME).exists());
                Log.i("热更log：", "status != HXOSResponseConstants.STATUS_FIX_UPDATA_ALL : " + (status != 3));
            }
            if (TextUtils.isEmpty(address) || !new File(address + File.separator + HXOSConstants.YD_RES_NAME).exists() || status != 3) {
                if (DEBUG) {
                    Log.i("热更log：", "返回空地址");
                }
                return null;
            }

            // The returned value is the resource file path, not the patch directory.
            address = address + File.separator + HXOSConstants.YD_RES_NAME;
            if (DEBUG) {
                Log.i("热更log：", "resPath : " + address);
            }
            return address;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前游戏是否全屏
     *
     * @return 是否全屏
     */
    public static boolean getFullScreen() {
        if (DEBUG) {
            Log.i(TAG, "-------------getFullScreen " +
                    "-------------");
        }
        // Forwarded to HXOSSDKManager without a guard.
        return HXOSSDKManager.getInstance().getFullScreen();
    }

    /**
     * GetGameId接口，用于获取游戏的Id
     *
     * @return 游戏的Id
     */
    public static String getGameId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getGameId " +
                    "-------------");
        }
        // The game id comes from OtherProxy, not HXOSSDKManager, unlike most getters here.
        return OtherProxy.getInstance().getGameId();
    }

    /**
     * 获取游戏名称
     *
     * @return 游戏名称
     */
    public static String getGameName() {
        if (DEBUG) {
            Log.i(TAG, "-------------getGameName " +
                    "-------------");
        }
        // Read from HXOSSDKManager.
        return HXOSSDKManager.getInstance().getGameName();
    }

    /**
     * 获取介绍文字
     *
     * @return 介绍文字
     */
    public static String getIntroduction() {
        if (DEBUG) {
            Log.i(TAG, "-------------getIntroduction " +
                    "-------------");
        }
        return HXOSSDKManager.getInstance().getIntroduction();
    }

    /**
     * 获取当前GameActivity 登录的Activity
     *
     * @return 当前登录的Activity 对象
     */
    public static Activity getLoginActivity() {
        // Returns whatever login last stored, since login replaces it only for a non-null,
        // different Activity. Does not log even in debug mode.
        return HXOSSDKManager.getInstance().getLoginActivity();
    }

    /**
     * 获取当前GameActivity 主Activity
     *
     * @return 主Activity 对象
     */
    public static Activity getMainActivity() {
        // Forwards to getMalinActivity on HXOSSDKManager, with no logging.
        return HXOSSDKManager.getInstance().getMalinActivity();
    }

    /**
     * 获取聚合值 Nextchannel
     *
     * @return Nextchannel
     */
    public static String getNextChannel() {
        if (DEBUG) {
            Log.i(TAG, "-------------getNextChannel " +
                    "-------------");
        }
        // Read from HXOSSDKManager.
        return HXOSSDKManager.getInstance().getNextChannel();
    }

    /**
     * 获取其他参数
     *
     * @return 其他参数
     */
    public static String getOther() {
        if (DEBUG) {
            Log.i(TAG, "-------------getOther " +
                    "-------------");
        }
        return HXOSSDKManager.getInstance().getOther();
    }

    /**
     * 获取pid
     *
     * @return Pid
     */
    public static String getPId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getPId " +
                    "-------------");
        }
        // Read from HXOSSDKManager.
        return HXOSSDKManager.getInstance().getPid();
    }

    /**
     * getPkey接口，用于获取合作方的Pkey
     *
     * @return 获取合作方的Pkey
     */
    public static String getPKey() {
        if (DEBUG) {
            Log.i(TAG, "-------------getPKey " +
                    "-------------");
        }
        // Read from HXOSSDKManager.
        return HXOSSDKManager.getInstance().getPKey();
    }

    /**
     * 获取SDK参数
     *
     * @return SDK参数
     */
    public static String getParam() {
        if (DEBUG) {
            Log.i(TAG, "-------------getParam " +
                    "-------------");
        }
        // Read from HXOSSDKManager.
        return HXOSSDKManager.getInstance().getParam();
    }

    /**
     * getSDKVersion 接口，用于获取渠道的接入Sdk版本
     *
     * @return 渠道SDK的版本号
     */
    public static String getSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSDKVersion " +
                    "-------------");
        }
        // The channel SDK version is supplied by OtherProxy.
        return OtherProxy.getInstance().getSDKVersion();
    }

    /**
     * 获取游戏横竖屏方式
     *
     * @return 游戏横竖屏方式
     */
    public static int getScreenType() {
        if (DEBUG) {
            Log.i(TAG, "-------------getScreenType " +
                    "-------------");
        }
        // Returns the int screen type held by HXOSSDKManager, unmapped.
        return HXOSSDKManager.getInstance().getScreenType();
    }

    /**
     * 获取SourceId
     *
     * @return Id
     */
    public static String getSourceId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSourceId " +
                    "-------------");
        }
        // Read from HXOSSDKManager.
        return HXOSSDKManager.getInstance().getSourceId();
    }

    /**
     * getSuperSDKVersion 接口，用于获取当前的聚合接入版本
     *
     * @return 当前SDK的版本号
     */
    public static String getSuperSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSuperSDKVersion " +
                    "-------------");
        }

        // Hard-coded; no file or proxy is consulted.
        return "1.7";
    }

    /**
     * getToken接口，用于获取HXgameos Sdk 用户的Token
     *
     * @return SDK用户的Token
     */
    public static String getToken() {
        if (DEBUG) {
            Log.i(TAG, "-------------getToken " +
                    "-------------");
        }
        // The token comes from OtherProxy, so its value follows whatever login state that proxy
        // keeps.
        return OtherProxy.getInstance().getToken();
    }

    /**
     * getUSDKVersion 接口，用于获取渠道的fix版本
     *
     * @return 渠道fix版本号
     */
    public static String getUSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUSDKVersion " +
                    "-------------");
        }
        // The channel fix version also comes from OtherProxy.
        return OtherProxy.getInstance().getFixSDKVersion();
    }

    /**
     * getUSuperSDKVersion 接口，用于获取当前的聚合fix版本
     *
     * @return 聚合fix版本号
     */
    public static String getUSuperSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUSuperSDKVersion " +
                    "-------------");
        }

        // Also hard-coded to the same "1.7" string as getSuperSDKVersion.
        return "1.7";
    }

    /**
     * getUserName接口，用于获取HXgameos Sdk 用户的用户名
     *
     * @return SDK用户的用户名
     */
    public static String getUserName() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUserName " +
                    "-------------");
        }
        // pay compares the payment username against this value, so it must reflect the current
        // account.
        return OtherProxy.getInstance().getUserName();
    }

    /**
     * 初始化Debug的状态
     *
     * @param context 上下文对象
     */
    private static void initDebugStatus(Context context) {
        // Only the "Debug" entry of the SDK config is consulted. A missing config or key, or a
        // blank value, leaves DEBUG at its initial false. The blank test trims, but parseBoolean
        // receives the untrimmed string. So "TRUE" enables debug, while " true" with a leading
        // space or "1" sets it to false.
        SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(context);
        if (configData != null && configData.contains("Debug")) {
            String debug = configData.getString("Debug");
            if (TextUtils.isEmpty(debug.trim())) {
                Log.d(TAG, "-------------警告：evbenia_config.info文件中Debug值为空，Debug状态设置不成功, Debug状态关闭 -------------");
            } else {
                DEBUG = Boolean.parseBoolean(debug);
                Log.i(TAG, "-------------Debug状态设置成功, Debug状态为: " + DEBUG + " -------------");
            }
        } else {
            Log.e(TAG, "-------------警告：Debug状态无法设置, Debug状态关闭.请检查assets目录下hxgameos_config.info文件是否存在 和 文件内容格式是否为标准json -------------");
        }
    }

    /**
     * 是否auth认证成功，之后的接口需要在auth成功后调用
     *
     * @return sdk是否认证成功
     */
    public static boolean isAuth() {
        if (DEBUG) {
            Log.i(TAG, "-------------isAuth" +
                    "-------------");
        }
        // login relies on this check, so it gates every later login and, through isLogin, every
        // pay.
        return AuthProxy.getInstance().isAuthed();
    }

    /**
     * 获取Debug 状态
     *
     * @return Debug 状态
     */
    public static boolean isDebug() {
        // Returns the flag directly, without the logging the other getters do in debug mode.
        return HXOSApi.DEBUG;
    }

    /**
     * isLogin接口，判断是否处于登录状态
     *
     * @return 当前sdk是否处于登录状态
     */
    public static boolean isLogin() {
        if (DEBUG) {
            Log.i(TAG, "-------------isLogin" +
                    "-------------");
        }
        // pay and setUserGameRole both consult this state through LoginProxy.
        return LoginProxy.getInstance().isLogin();
    }

    /**
     * login接口，用于登录
     *
     * @param mActivity         Activity
     * @param HXOSLoginCallBack 回调
     */
    public static void login(Activity mActivity, HXOSLoginCallBack HXOSLoginCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------login" +
                    "-------------" + "star");
            Log.i(TAG, "-------------login" +
                    "-------------" + "activity:" + mActivity);
            Log.i(TAG, "-------------login" +
                    "-------------" + "loginCallBack:" + HXOSLoginCallBack);

            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------login-------------请在主线程中调用TMSDK.login接口");
            }
        }

        // A null Activity leaves the stored login Activity unchanged. The same Activity is not
        // stored again.
        if (mActivity != null) {
            if (mActivity != HXOSSDKManager.getInstance().getLoginActivity()) {
                HXOSSDKManager.getInstance().setLoginActivity(mActivity);
            }
        }
        // isCheckLogin defaults to false, so with no setting a login is allowed even while already
        // logged in.
        boolean isCheckLogin = false;
        try {
            Properties prop = new Properties();
            InputStream input = mActivity.getResources().getAssets().open("evbenia_setting.ini");
            prop.load(input);
            isCheckLogin = Boolean.parseBoolean(prop.get("isCheckLogin").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // Authentication is checked before anything else. On failure only a toast is shown and the
        // callback is never invoked, so the game gets no result for this call.
        if (!isAuth()) {
            //请先进行调用初始化接口
            if (DEBUG) {
                Log.e(TAG, "警告-------------init未成功，请先调用init接口，取消login接口的调用");
            }
            Toast.makeText(mActivity, ResourceUtil.getString(mActivity.getBaseContext(), "evbenia_jhjava_function_auth"), Toast.LENGTH_LONG).show();
            return;
        }

        if (DEBUG && isCheckLogin) {
            Log.i(TAG, "-------------login" +
                    "-------------" + "需要验证是否处于登录");
        }
        //如果需要验证是否处于登录状态
        if (isCheckLogin && isLogin()) {
            if (DEBUG) {
                Log.i(TAG, "-------------login" +
                        "-------------" + "当前处于登录状态，取消login接口的调用");
            }
            Toast.makeText(mActivity, ResourceUtil.getString(mActivity.getBaseContext(), "evbenia_jhjava_function_login_check"), Toast.LENGTH_LONG).show();
            return;
        }
        //重新绑定支付状态
        StatusHelper.getInstance(mActivity).saveBooleanKey("pay_interface_status", false);
        //登录
        LoginProxy.getInstance().login(mActivity, HXOSLoginCallBack);
    }

    /**
     * logoutAccount接口 用于注销登录（切换用户）
     */
    public static void logoutAccount() {
        // Logout has no login or auth guard and is forwarded even when nobody is logged in.
        if (DEBUG) {
            Log.i(TAG, "-------------logoutAccount" +
                    "-------------");

            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------logoutAccount-------------请在主线程中调用TMSDK.logoutAccount接口");
            }
        }
        //注销
        LoginProxy.getInstance().logout();
    }

    /**
     * onActivityResult接口，用于回调分发
     *
     * @param mActivity     Activity
     * @param requestCode   requestCode
     * @param resultCode    resultCode
     * @param data          data
     */
    public static void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.i(TAG, "-------------onActivityResult" +
                    "-------------mActivity:" + mActivity);
        }
        // Each lifecycle method below forwards unchanged to the matching AppLifeProxy dispatch.
        // The host must call each one from the corresponding Activity or Application callback for
        // registered components to see it.
        AppLifeProxy.getInstance().dispatchActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * onBackPressed接口，用于回调分发
     */
    public static void onBackPressed() {
        if (DEBUG) {
            Log.i(TAG, "-------------onBackPressed " +
                    "-------------");
        }
        // No Activity is passed with the back-press dispatch.
        AppLifeProxy.getInstance().dispatchBackPressed();
    }

    /**
     * onConfigurationChanged接口，用于回调分发
     *
     * @param mApplication   Application
     * @param mConfiguration Configuration
     */
    protected static void onConfigurationChanged(Application mApplication,Configuration mConfiguration) {
        if (DEBUG) {
            Log.i(TAG, "-------------onConfigurationChanged " +
                    "-------------"
                    + "mApplication:" + mApplication + "----------mConfiguration:" + mConfiguration);
        }
        // One of the three protected Application-level hooks, alongside appAttachBaseContext and
        // appOnCreate.
        AppLifeProxy.getInstance().dispatchConfigurationChanged(mApplication,mConfiguration);
    }

    /**
     * onCreate接口，用于回调分发
     *
     * @param mActivity Activity
     */
    public static void onCreate(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onCreate" +
                    "-------------mActivity:" + mActivity);
        }
        // Forwarded to AppLifeProxy with the given Activity.
        AppLifeProxy.getInstance().dispatchCreate(mActivity);
    }

    /**
     * onDestroy接口，用于回调分发
     *
     * @param mActivity Activity
     */
    public static void onDestroy(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onDestroy" +
                    "-------------mActivity:" + mActivity);
        }
        // Forwarded to AppLifeProxy with the given Activity.
        AppLifeProxy.getInstance().dispatchDestroy(mActivity);
    }

    /**
     * onNewIntent接口，用于回调分发
     *
     * @param mActivity Activity
     * @param intent    Intent
     */
    public static void onNewIntent(Activity mActivity, Intent intent) {
        if (DEBUG) {
            Log.i(TAG, "-------------onNewIntent" +
                    "-------------mActivity:" + mActivity + "intent:" + intent);
        }
        // Forwarded to AppLifeProxy with the Activity and its new Intent.
        AppLifeProxy.getInstance().dispatchNewIntent(mActivity, intent);
    }

    /**
     * onPause接口，用于回调分发
     *
     * @param mActivity Activity
     */
    public static void onPause(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onPause" +
                    "-------------mActivity:" + mActivity);
        }
        // Forwarded to AppLifeProxy with the given Activity.
        AppLifeProxy.getInstance().dispatchPause(mActivity);
    }

    /**
     * onRequestPermissionsResult接口，用于回调分发
     *
     * @param activity          Activity
     * @param requestCode       requestCode
     * @param permissions       permissions
     * @param grantResults      grantResults
     */
    public static void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        // In debug mode the arrays are logged through toString, which prints array identities
        // rather than the permission names or results.
        if (DEBUG) {
            Log.i(TAG, "-------------onRequestPermissionsResult " +
                    "-------------" + "activity："+activity+"------requestCode："+requestCode+"------permissions："+permissions.toString()+"------grantResults："+grantResults.toString());
        }
        // Request code, permissions and grant results are passed through unchanged.
        AppLifeProxy.getInstance().dispatchRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }

    /**
     * onRestart接口，用于回调分发
     *
     * @param mActivity Activity
     */
    public static void onRestart(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onRestart" +
                    "-------------mActivity:" + mActivity);
        }
        // Forwarded to AppLifeProxy with the given Activity.
        AppLifeProxy.getInstance().dispatchRestart(mActivity);
    }

    /**
     * onResume接口，用于回调分发
     *
     * @param mActivity Activity
     */
    public static void onResume(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onResume" +
                    "-------------mActivity:" + mActivity);
        }
        // Forwarded to AppLifeProxy with the given Activity.
        AppLifeProxy.getInstance().dispatchResume(mActivity);
    }

    /**
     * onStart接口，用于回调分发
     *
     * @param mActivity Activity
     */
    public static void onStart(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onStart" +
                    "-------------mActivity:" + mActivity);
        }
        // Forwarded to AppLifeProxy with the given Activity.
        AppLifeProxy.getInstance().dispatchStart(mActivity);
    }

    /**
     * onStop接口，用于回调分发
     *
     * @param mActivity Activity
     */
    public static void onStop(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onStop" +
                    "-------------mActivity:" + mActivity);
        }
        // Forwarded to AppLifeProxy with the given Activity.
        AppLifeProxy.getInstance().dispatchStop(mActivity);
    }

    /**
     * pay接口，用于支付扣费
     *
     * @param mActivity        Activity
     * @param HXOSPayParams    支付参数
     * @param YDPayCallBack 支付回调
     */
    public static void pay(Activity mActivity, HXOSPayParams HXOSPayParams, final HXOSPayCallBack YDPayCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------pay-------------star");

            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------pay-------------请在主线程中调用TMSDK.pay接口");
            }
        }

        // The Activity is checked first because the later rejections need it to show a toast. A
        // null Activity returns silently, with no toast and no callback.
        if (mActivity == null) {
            if (DEBUG && HXOSPayParams != null) {
                Log.e(TAG, "警告：-------------pay-------------activity 对象不得为null");
            }
            return;
        }

        // Payment requires LoginProxy to report logged in. Otherwise a toast is shown and
        // YDPayCallBack is not called.
        if (!isLogin()) {
            if (DEBUG && HXOSPayParams != null) {
                Log.e(TAG, "警告：-------------pay-------------未处于登录状态，请先登录");
            }
            Toast.makeText(mActivity, ResourceUtil.getString(mActivity.getBaseContext(), "evbenia_jhjava_function_login"), Toast.LENGTH_LONG).show();
            return;
        }

        // Null parameters are rejected with a toast before any getter is used on them.
        if (HXOSPayParams == null) {
            if (DEBUG && HXOSPayParams != null) {
                Log.e(TAG, "警告：-------------pay-------------HXOSPayParams:null 支付参数对象 null");
            }
            Toast.makeText(mActivity, ResourceUtil.getString(mActivity.getBaseContext(), "evbenia_jhjava_function_pay_params"), Toast.LENGTH_LONG).show();
            return;
        }

        if (DEBUG) {
            Log.i(TAG, "-------------pay" +
                    "-------------Extra:" + HXOSPayParams.getExtra());
            Log.i(TAG, "-------------pay" +
                    "-------------Gamename:" + HXOSPayParams.getGamename());
            Log.i(TAG, "-------------pay" +
                    "-------------GameServerId:" + HXOSPayParams.getGameServerId());
            Log.i(TAG, "-------------pay" +
                    "-------------GameServerName:" + HXOSPayParams.getGameServerName());
            Log.i(TAG, "-------------pay" +
                    "-------------Orderid:" + HXOSPayParams.getOrderid());
            Log.i(TAG, "-------------pay" +
                    "-------------OrderTime:" + HXOSPayParams.getOrderTime());
            Log.i(TAG, "-------------pay" +
                    "-------------ProductDesc:" + HXOSPayParams.getProductDesc());
            Log.i(TAG, "-------------pay" +
                    "-------------Productname:" + HXOSPayParams.getProductname());
            Log.i(TAG, "-------------pay" +
                    "-------------Rolename:" + HXOSPayParams.getRolename());
            Log.i(TAG, "-------------pay" +
                    "-------------Rolenid:" + HXOSPayParams.getRolenid());
            Log.i(TAG, "-------------pay" +
                    "-------------Userid:" + HXOSPayParams.getUserid());
            Log.i(TAG, "-------------pay" +
                    "-------------Username:" + HXOSPayParams.getUsername());
            Log.i(TAG, "-------------pay" +
                    "-------------Amount:" + HXOSPayParams.getAmount());
        }

        // The payment's username must equal getUserName from OtherProxy. Example: logged in as "a"
        // while the params carry "b" gives a toast and no payment, and the callback is not called.
        // The log points to the logout callback wiring as the place to check.
        if (!HXOSPayParams.getUsername().equals(HXOSApi.getUserName())) {
            if (DEBUG) {
                Log.e(TAG, "警告：-------------pay-------------UserNameError 用户名错误，请检查 HXOSLogoutCallBack 的 onSwitch、onLogoutSuccess、onLogoutFail回调 是否正确接入");
            }
            Toast.makeText(mActivity, ResourceUtil.getString(mActivity.getBaseContext(), "evbenia_jhjava_function_pay_username"), Toast.LENGTH_LONG).show();
            return;
        }
        // 支付
        PayProxy.getInstance().pay(mActivity, HXOSPayParams, YDPayCallBack);
        return;
    }

    /**
     * 打印SDK版本号
     */
    private static void printSDKInfo() {
        // Requires both authentication and debug mode. Each getter it calls logs its own line in
        // debug mode, so those lines interleave with this block.
        if (isAuth()) {
            if (DEBUG) {
                Log.i(TAG, "========================SDK 版信息===========================");
                Log.i(TAG, "                当前聚合接入版本:" + HXOSApi.getSuperSDKVersion());
                Log.i(TAG, "                当前聚合fix版本:" + HXOSApi.getUSuperSDKVersion());
                Log.i(TAG, "                当前渠道接入版本:" + HXOSApi.getSDKVersion());
                Log.i(TAG, "                当前渠道fix版本:" + HXOSApi.getUSDKVersion());
                Log.i(TAG, "                当前渠道:" + HXOSApi.getDeepChannel());
                Log.i(TAG, "                当前聚合值:" + HXOSApi.getNextChannel());
                Log.i(TAG, "                当前pid:" + HXOSApi.getPId());
                Log.i(TAG, "                当前pkey:" + HXOSApi.getPKey());
                Log.i(TAG, "                当前游戏版本:" + HXOSApi.getAppVersion());
                Log.i(TAG, "                当前是否全屏:" + HXOSApi.getFullScreen());
                Log.i(TAG, "                当前是否支持切换账号:" + HXOSApi.getAccountSwitch());
                Log.i(TAG, "============================================================");
            }
        }
    }

    /**
     * 注册登出回调
     *
     * @param logoutCallback HXOSLogoutCallBack
     */
    public static void registerLogoutCallBack(HXOSLogoutCallBack logoutCallback) {
        // Registration has no auth or login guard, so it may be done before auth.
        if (DEBUG) {
            Log.i(TAG, "-------------registerLogoutCallBack" +
                    "-------------logoutCallBack:" + logoutCallback);
        }
        LoginProxy.getInstance().registerLogoutCallBack(logoutCallback);
    }

    /**
     * runOnMainThread接口，用于操作UI主线程
     *
     * @param mRunnable Runnable
     */
    public static void runOnMainThread(Runnable mRunnable) {
        if (DEBUG) {
            Log.i(TAG, "-------------runOnMainThread " +
                    "-------------");
        }
        // Delegates to HXOSSDKManager; this class does no thread checks of its own here.
        HXOSSDKManager.getInstance().runOnMainThread(mRunnable);
    }

    /**
     * 上传用户游戏角色信息
     *
     * @param applicationContext 上下文对象
     * @param roleId             角色ID
     * @param zoneId             当前服务器ID
     * @param zoneName           当前服务器名称
     * @param roleName           角色名称
     * @param roleLevel          角色等级
     * @param userName           用户名称
     */
    public static void setUserGameRole(Context applicationContext,
                                       String userName,
                                       String zoneId,
                                       String zoneName,
                                       String roleName,
                                       String roleId,
                                       int roleLevel) {
        // Parameter order is userName, zoneId, zoneName, roleName, roleId, roleLevel, and callers
        // must follow that order. The list in the method's doc comment is in a different order.
        if (DEBUG) {
            Log.i(TAG, "-------------setUserGameRole" +
                    "-------------star");
            Log.i(TAG, "-------------setUserGameRole" +
                    "-------------context:" + applicationContext);
            Log.i(TAG, "-------------setUserGameRole" +
                    "-------------userName:" + userName);
            Log.i(TAG, "-------------setUserGameRole" +
                    "-------------serviceid:" + zoneId);
            Log.i(TAG, "-------------setUserGameRole" +
                    "-------------serviceName:" + zoneName);
            Log.i(TAG, "-------------setUserGameRole" +
                    "-------------rolename:" + roleName);
            Log.i(TAG, "-------------setUserGameRole" +
                    "-------------roleId:" + roleId);
            Log.i(TAG, "-------------setUserGameRole" +
                    "-------------roleLevel:" + roleLevel);
        }

        // 未登录时仅提示
        if (!isLogin() && DEBUG) {

            // Not being logged in only produces a warning, and only in debug mode. The report
            // below is sent either way.
            Log.e(TAG, "警告：-------------setUserGameRole-------------未处于登录状态，请先登录");
        }

        // The arguments are forwarded to InfoProxy in the same order, unchecked.
        InfoProxy.getInstance().reportUserGameRole(applicationContext, userName, zoneId, zoneName, roleName, roleId, roleLevel);
    }
}
