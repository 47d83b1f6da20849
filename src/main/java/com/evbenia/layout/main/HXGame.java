/*
 * Static entry point that a host game calls to set up the SDK, log in, pay, report roles, log out
 * and exit. auth reads the host's settings map into the shared AppConstants and Constants fields
 * and prepares the resource package. After the user agreement and runtime permissions, it sets
 * isInited and reports through the auth callback. Permission answers must be forwarded to
 * onRequestPermissionsResult. login(Activity, LoginCallBack) first fetches server time and stores
 * a clock offset that getNewTime uses, then runs the permission, init and network checks before
 * handing off to SessionManager. All state here is static and process-wide, and callbacks are held
 * in CallbackManager rather than passed along.
 */
package com.evbenia.layout.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.request.FeedbackSubmitter;
import com.evbenia.layout.request.ServerTimeController;
import com.evbenia.layout.pay.request.SubmitResultRequest;
import com.evbenia.layout.bean.PayOrderInfo;
import com.evbenia.layout.bean.ServerTimeInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.account.SettingsStore;
import com.evbenia.layout.callback.AuthCallBack;
import com.evbenia.layout.callback.ExitCallBack;
import com.evbenia.layout.callback.LoginCallBack;
import com.evbenia.layout.callback.LogoutAccountCallBack;
import com.evbenia.layout.callback.PayCallBack;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.constant.AppConstants;
import com.evbenia.layout.constant.Constants;
import com.evbenia.layout.constant.ResourcePaths;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.PluginActivityRegistry;
import com.evbenia.layout.manager.TaskManager;
import com.evbenia.layout.receiver.HomeKeyReceiver;
import com.evbenia.layout.util.billing.PreferenceStore;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.StorageUtils;
import com.evbenia.layout.util.Md5Utils;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.ZipUtil;
import com.raldanor.PUDApi;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class HXGame {
    /**
     * Becomes true only after the agreement is accepted and every listed permission is granted.
     * auth's failure paths reset it to false. Nothing in this class resets it on logout.
     */
    private static boolean isInited = false;
    private static boolean isRequestFloatPermission = false;
    /**
     * Set by login(Activity, LoginCallBack) and never cleared here, so it can refer to an activity
     * that has already finished. getContext still prefers it over the others.
     */
    private static Activity mLoginActivity = null;
    /**
     * Only remembered when exit receives an Activity. getExitActivity hides it once it is
     * finishing.
     */
    private static Activity mExitActivity = null;
    /**
     * Direction of the clock offset computed in verifyAppTime: 1 means the server is ahead, 2
     * means the device is ahead, 3 means they are equal. -1 means no server time has been received
     * yet, which getNewTime treats like 3.
     */
    private static int floatTimeType = -1;
    /**
     * Absolute difference in milliseconds between the server and device clocks, so it is never
     * negative. Its sign comes from floatTimeType.
     */
    private static long floatTime = 0;
    /**
     * Captured at the start of auth. Until then getApplicationContext, and the last fallback of
     * getContext, return null.
     */
    private static Context mApplicationContext = null;

    public HXGame() {
        if (Boolean.FALSE) {
            System.out.println(com.ylwl.fixpatch.AntilazyLoad.class);
        }
    }

    /**
     * 授权接口 sdk 初始化
     */
    public static void auth(final Activity activity, HashMap<String, String> hsMap, AuthCallBack authCallBack) {
        //获取调试开关
        Constants.isDebug = PreferenceStore.getInstance().getBoolean(AppConstants.DEBUG_KEY);

        // The callback is registered before any step that can fail, so the catch blocks and the
        // later agreement and permission steps can all report through it.
        CallbackManager.getInstance().setAuthCallBack(authCallBack);
        mApplicationContext = activity.getApplicationContext();

        try {
            String ScreenType = hsMap.get("Screentype");
            String FullScreen = hsMap.get("FullScreen");
            String Switch = hsMap.get("Switch");
            String Pid = hsMap.get("Pid");
            String PKey = hsMap.get("PKey");
            String Introduction = hsMap.get("Introduction");
            String SourceId = hsMap.get("SourceId");
            String OtherLoginType = hsMap.get("Other");
            String ChannelKey = hsMap.get("ChannelKey");//选择渠道
            String hsResApkPath = hsMap.get("ResApkPath");//资源包路径

            // Integer.parseInt throws when Screentype is missing or not numeric, and the generic
            // catch below turns that into onAuthFailed. Boolean.parseBoolean and Boolean.valueOf
            // give false for a missing value instead of throwing.
            int screentype = Integer.parseInt(ScreenType);
            boolean fullScreen = Boolean.parseBoolean(FullScreen);
            boolean ifOpenLogin = Boolean.valueOf(Switch);
            String pid = Pid;
            String pKey = PKey;
            String introduction = Introduction;
            String sourceId = SourceId;
            String other = OtherLoginType;

            //初始化pudding
            PUDApi.initLog(activity.getApplicationContext(), false, Constants.isDebug);
            //初始化资源
            String resPath = activity.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.RES_APK_NAME;
            String resId = AppConstants.RES_ID;
            String resKey = "2022E0DDA6ED453C6AADF9896F3FE1EA";
            String nativeLibraryDir = activity.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.NATIVE_LIB_DIR;
            String tmpPath = activity.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.TMP_DIR;
            // The loader is pointed at the internal copy of the resource package before
            // initResourceApk makes sure that copy exists and is current. The native library and
            // temp directories sit beside it under the app's files directory.
            PUDApi.initResLoader(activity.getApplicationContext(), resPath, resId, resKey, false, nativeLibraryDir, tmpPath);
            // Throws ErrorCodeException when the package cannot be prepared, which lands in the
            // first catch below and aborts auth.
            initResourceApk(activity, hsResApkPath);

            //获取应用签名信息
            Md5Utils.loadSignature(activity);

            // Maps the channel key to a numeric channel type. Nine keys are recognized. Any other
            // key, including null, falls through to type 4 with isKnownChannel false, so an
            // unknown channel shares a known channel's number but takes different branches
            // wherever isKnownChannel is tested.
            if ("ylwl".equals(ChannelKey)) {
                Constants.channelType = 1;
                Constants.isKnownChannel = true;
            } else if ("hongxie".equals(ChannelKey)) {
                Constants.channelType = 8;
                Constants.isKnownChannel = true;
            } else if ("yx116".equals(ChannelKey)) {
                Constants.channelType = 6;
                Constants.isKnownChannel = true;
            } else if ("xzgame".equals(ChannelKey)) {
                Constants.channelType = 5;
                Constants.isKnownChannel = true;
            } else if ("dinglian".equals(ChannelKey)) {
                Constants.channelType = 3;
                Constants.isKnownChannel = true;
            } else if ("zzydgame".equals(ChannelKey)) {
                Constants.channelType = 2;
                Constants.isKnownChannel = true;
            } else if ("QPSDK".equals(ChannelKey)) {
                Constants.channelType = 9;
                Constants.isKnownChannel = true;
            } else if ("TMSDK".equals(ChannelKey)) {
                Constants.channelType = 7;
                Constants.isKnownChannel = true;
            } else if ("EvbeNia".equals(ChannelKey)) {
                Constants.channelType = 4;
                Constants.isKnownChannel = true;
            } else {
                Constants.channelType = 4;
                Constants.isKnownChannel = false;
            }
            // Known type 4 takes all four keys from the map, and String.valueOf turns a missing
            // value into the text "null". Other known types take pid and secretKey from the map
            // but appPid and signKey from the PID and PKEY entries of a properties asset; a
            // missing asset or entry throws and fails auth. Unknown channels set only appPid and
            // signKey, leaving pid and secretKey as they were.
            if (Constants.isKnownChannel) {//已知渠道的pid和pkey，非4渠道从配置文件读取
                if (4 == Constants.channelType) {
                    AppConstants.pid = String.valueOf(pid);
                    AppConstants.secretKey = String.valueOf(pKey);
                    AppConstants.appPid = String.valueOf(pid);
                    AppConstants.signKey = String.valueOf(pKey);
                } else {
                    AppConstants.pid = pid;
                    AppConstants.secretKey = pKey;
                    Properties packageProperties = new Properties();
                    packageProperties.load(activity.getResources().getAssets().open("EvbeNiaConfig.ini"));
                    AppConstants.appPid = packageProperties.get("PID").toString();
                    AppConstants.signKey = packageProperties.get("PKEY").toString();
                }
            } else {
                AppConstants.appPid = pid;
                AppConstants.signKey = pKey;
            }
            AppConstants.screenType = screentype;
            AppConstants.isFullScreen = fullScreen;
            AppConstants.LOGIN_SWITCH = ifOpenLogin;
            AppConstants.PACKAGE_NAME = activity.getPackageName();

            // Stored values are read under the same three keys they are written back to below. The
            // local names are crossed: SourceIds holds the other-login flag and Others holds the
            // source id. The else branch assigns each of them back to its matching key.
            String Introductions = SettingsStore.getInstance(activity).loadKey("INTRODUCTION");
            String SourceIds = SettingsStore.getInstance(activity).loadKey(SettingsStore.otherLoginType);
            String Others = SettingsStore.getInstance(activity).loadKey("SOURCEID");
            String Introduction1;
            String SourceId1;
            String OtherLogin;
            // Passed-in promoter values win unless the passed introduction is empty or "0". In
            // that case the stored values are used, but only when the stored introduction is
            // itself non-empty and not "0". Example: passed "0" with stored "57" keeps the stored
            // triple, while passed "0" with stored "0" keeps the passed triple. The three values
            // always move together.
            if (!TextUtils.isEmpty(introduction) && !introduction.equals("0")) {
                Introduction1 = introduction;
                SourceId1 = sourceId;
                OtherLogin = other;
            } else if (TextUtils.isEmpty(Introductions) || Introductions.equals("0")) {
                Introduction1 = introduction;
                SourceId1 = sourceId;
                OtherLogin = other;
            } else {
                Introduction1 = Introductions;
                SourceId1 = Others;
                OtherLogin = SourceIds;
            }
            // Writing the chosen triple back means a later launch without promoter data falls back
            // to these values.
            SettingsStore.getInstance(activity).saveKey("SOURCEID", SourceId1);//SourceId 序列号
            SettingsStore.getInstance(activity).saveKey("INTRODUCTION", Introduction1);//推广员id
            SettingsStore.getInstance(activity).saveKey(SettingsStore.otherLoginType, OtherLogin);//其它登录方式标识

            AppConstants.introduction = Introduction1;//推广员id
            AppConstants.sourceId = SourceId1;//SourceId 序列号
            AppConstants.otherId = OtherLogin;//其它登录方式标识
        } catch (ErrorCodeException e) {
            e.printStackTrace();
            isInited = false;
            if (CallbackManager.getInstance().getAuthCallBack() != null) {
                CallbackManager.getInstance().getAuthCallBack().onAuthFailed();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            isInited = false;
            if (CallbackManager.getInstance().getAuthCallBack() != null) {
                CallbackManager.getInstance().getAuthCallBack().onAuthFailed();
            }
            return;
        }

        //初始化home键监听器
        initHomeListener(activity);
        // The agreement flag lives in ChannelPrefs and survives restarts, so the dialog appears
        // only until the user accepts once.
        boolean isRead = ChannelPrefs.getInstance(activity).loadBooleanKey("user_services_content", false);
        if (!isRead){
            //弹出协议提示
            DialogManager.getInstance().showAgreement(activity, 3, new ActionCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(com.ylwl.fixpatch.AntilazyLoad.class);
                    }
                }

                @Override
                public void onActionResult(final int action, final Object extras) {
                    // Acceptance stores the flag before calling authSecond. Refusal shows a notice
                    // and reports failure without storing anything, so the dialog appears again on
                    // the next auth.
                    if (action == 1) {//同意
                        ChannelPrefs.getInstance(activity).saveBooleanKey("user_services_content", true);
                        authSecond(activity);
                    } else {//不同意
                        ToastUtil.showShortToast(ReflectResource.getInstance(activity).getString("evbenia_layout_xy_init_readback"), activity);
                        isInited = false;
                        if (CallbackManager.getInstance().getAuthCallBack() != null) {
                            CallbackManager.getInstance().getAuthCallBack().onAuthFailed();
                        }
                    }
                }
            });
        }

        // Re-reads the stored flag instead of using isRead, so an agreement accepted earlier leads
        // straight to authSecond. When the flag is still unset at this point, progress depends on
        // the dialog callback above.
        if (ChannelPrefs.getInstance(activity).loadBooleanKey("user_services_content", false)){
            //已经接受的
            authSecond(activity);
        }
    }

    /**
     * Runs the runtime-permission gate and, once every listed permission is granted, fills the
     * device identifiers and completes auth. Below API 23, on the device or in the target SDK,
     * permissions come with installation, so it skips straight to that step.
     */
    private static void authSecond(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            String[] checkPermissions = new String[]{
                    Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.KILL_BACKGROUND_PROCESSES,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE
            };
            // Collects only the missing permissions, but this list is used solely to decide
            // whether to ask.
            List<String> permissions = new ArrayList<>();
            for (int i = 0; i < checkPermissions.length; i++) {
                String permission = checkPermissions[i];
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(checkPermissions[i]);
                }
            }
            if (permissions.size() > 0) {
                // The full array is requested, not just the missing entries. The answer comes back
                // only if the host forwards it to onRequestPermissionsResult with code 1895, which
                // then completes or fails auth.
                ActivityCompat.requestPermissions(activity, checkPermissions, 1895);
            } else {
                //生成设备唯一id和Mac地址
                AppConstants.imei = DeviceInfoUtil.getDeviceId(activity);
                AppConstants.mac = DeviceInfoUtil.getMacAddress(activity);
                AppConstants.ANDROID_ID = DeviceInfoUtil.getAndroidId(activity);
                // Stored as 1 when the device is detected as an emulator, otherwise 0.
                AppConstants.isVM = PUDApi.isSimulator(activity.getBaseContext()) ? 1 : 0;

                // isInited is set before onAuthSuccess, so the host can call login from inside
                // that callback.
                isInited = true;
                if (CallbackManager.getInstance().getAuthCallBack() != null) {
                    CallbackManager.getInstance().getAuthCallBack().onAuthSuccess();
                }
            }
        } else {
            //生成设备唯一id和Mac地址
            AppConstants.imei = DeviceInfoUtil.getDeviceId(activity);
            AppConstants.mac = DeviceInfoUtil.getMacAddress(activity);
            AppConstants.ANDROID_ID = DeviceInfoUtil.getAndroidId(activity);
            AppConstants.isVM = PUDApi.isSimulator(activity.getBaseContext()) ? 1 : 0;

            isInited = true;
            if (CallbackManager.getInstance().getAuthCallBack() != null) {
                CallbackManager.getInstance().getAuthCallBack().onAuthSuccess();
            }
        }
    }

    /**
     * Makes sure the app's files directory holds a current copy of the resource package and
     * unpacks it whenever the copy changes. With no path it uses the bundled asset and treats a
     * copy as current when its MD5 equals a fixed literal. With a path it treats the copy as
     * current when its MD5 equals the supplied file's. Every failure, including a missing supplied
     * file, surfaces as one ErrorCodeException.
     */
    private static void initResourceApk(Context context, String filePath) throws ErrorCodeException {
        try {
            // Stays empty only on paths that return early or throw. Every path that reaches unzip
            // sets it to the unzip directory.
            String target = "";
            if (TextUtils.isEmpty(filePath)) {//若empty则从资源包加载
                filePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.RES_APK_NAME;
                File mTarget = new File(filePath);
                if (mTarget.exists()) {
                    String saveMd5 = Md5Utils.getMd5ByFile(mTarget);
                    // A matching copy returns without unzipping, relying on the unzip directory
                    // left by an earlier run.
                    if (saveMd5.equals("2022E0DDA6ED453C6AADF9896F3FE1EA")) {
                        return;
                    } else {
                        // A stale copy is replaced from the bundled asset. filePath now names the
                        // internal copy, which is what gets unzipped.
                        mTarget.delete();
                        StorageUtils.copyAssetFile(context, ResourcePaths.RES_ASSET_NAME, filePath);
                        target = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.RES_UNZIP_DIR;
                    }
                } else {
                    StorageUtils.copyAssetFile(context, ResourcePaths.RES_ASSET_NAME, filePath);
                    target = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.RES_UNZIP_DIR;
                }
            } else {
                File saveFile = new File(filePath);
                // A non-empty path must name an existing regular file; anything else, such as a
                // directory, throws.
                if (saveFile.isFile() && saveFile.exists()) {
                    String saveGotTarget = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.RES_APK_NAME;
                    File mSaveGotTarget = new File(saveGotTarget);
                    if (mSaveGotTarget.exists()) {
                        String newMd5 = Md5Utils.getMd5ByFile(saveFile);
                        String saveMd5 = Md5Utils.getMd5ByFile(mSaveGotTarget);
                        if (newMd5.equals(saveMd5)) {
                            return;
                        } else {
                            mSaveGotTarget.delete();
                            // Here filePath still names the supplied file, so unzip reads it
                            // rather than the internal copy; the two have just been made
                            // identical.
                            StorageUtils.copyFile(context, filePath, saveGotTarget);
                            target = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.RES_UNZIP_DIR;
                        }
                    } else {
                        StorageUtils.copyFile(context, filePath, saveGotTarget);
                        target = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourcePaths.RES_UNZIP_DIR;
                    }
                } else {
                    throw new ErrorCodeException(0, ReflectResource.getInstance(context).getString("evbenia_java_check_function_res"));
                }
            }
            // Reached only when the internal copy was created or replaced in this call.
            ZipUtil.unzip(filePath, target);
        } catch (Exception e) {
            e.printStackTrace();
            // Wraps every failure, including the ErrorCodeException thrown above, in a new one
            // with the same resource message, which auth turns into onAuthFailed.
            throw new ErrorCodeException(0, ReflectResource.getInstance(context).getString("evbenia_java_check_function_res"));
        }
    }

    /**
     * Registers the home-key receiver at most once per process, judged by whether its singleton
     * already exists. It listens for the close-system-dialogs broadcast and is registered on the
     * application context, so it does not depend on the passed activity staying alive.
     */
    private static void initHomeListener(Context context) {
        HomeKeyReceiver hkr = HomeKeyReceiver.peekInstance();
        if (hkr == null) {//如果广播为空，获取广播单例，注册广播
            hkr = HomeKeyReceiver.getInstance();
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.getApplicationContext().registerReceiver(hkr, filter);
        }
    }

    /**
     * 返回ExitActivity容器，未设置或已结束时返回null
     */
    public static Activity getExitActivity() {
        // A finishing activity is reported as null, so callers such as getContext move on to the
        // next fallback.
        if (mExitActivity != null && !mExitActivity.isFinishing()) {
            return mExitActivity;
        }
        return null;
    }

    public static void exit(Context context, ExitCallBack exitCallBack) {
        if (context != null && context instanceof Activity) {
            // Non-Activity contexts still open the exit dialog but leave the stored exit activity
            // unchanged.
            mExitActivity = (Activity) context;
        }
        CallbackManager.getInstance().setExitCallBack(exitCallBack);
        DialogManager.getInstance().showExit(context);
    }


    /**
     * 返回LoginActivity容器
     */
    public static Activity getLoginActivity() {
        // Returned as stored, with no finishing check, unlike getExitActivity.
        return mLoginActivity;
    }

    /**
     * 登录接口，在SDK初始化成功之后可以执行
     */
    public static void login(Activity activity) {
        // Permission gate: any missing permission ends this attempt with onLoginCancel and asks
        // again with request code 1895. The answer reaches onRequestPermissionsResult, which
        // reports through the auth callback and does not retry login.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            String[] checkPermissions = new String[]{
                    Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.KILL_BACKGROUND_PROCESSES,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE
            };
            List<String> permissions = new ArrayList<>();
            for (int i = 0; i < checkPermissions.length; i++) {
                String permission = checkPermissions[i];
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(checkPermissions[i]);
                }
            }
            if (permissions.size() > 0) {
                for (int i = 0; i < permissions.size(); i++) {
                    Logger.d(permissions.get(i));
                }
                ToastUtil.showShortToast(ReflectResource.getInstance(activity.getBaseContext()).getString("evbenia_java_check_permission"), activity);
                if (CallbackManager.getInstance().getLoginCallBack() != null) {
                    CallbackManager.getInstance().getLoginCallBack().onLoginCancel();
                }
                ActivityCompat.requestPermissions(activity, checkPermissions, 1895);
                return;
            }
        }

        //授权是否成功
        if (!isInited()) {
            // This path shows a fixed toast and returns without notifying the login callback.
            Toast.makeText(activity, "(D-GAME)SDK is not authorized, please authorize first)", Toast.LENGTH_SHORT).show();
            return;
        }

        // With no network, the attempt ends with onLoginFail.
        if (!CheckUtil2.isNetworkAvailable(activity)) {
            ToastUtil.showShortToast(ReflectResource.getInstance(activity.getBaseContext()).getString("evbenia_java_tip_connect_fail"), activity);
            if (CallbackManager.getInstance().getLoginCallBack() != null) {
                CallbackManager.getInstance().getLoginCallBack().onLoginFail();
            }
            return;
        }
        // Defaults to true when never stored, so with the login switch on, the auto-login branch
        // is considered unless the flag was explicitly saved as false.
        boolean isChailgeLogin = ChannelPrefs.getInstance(activity.getBaseContext()).loadBooleanKey("isNoAutoLogin", true);
        // Auto-login needs four things to be true: the login switch from auth, this stored flag,
        // LoginDefault from the settings asset and the stored auto-login preference. If any is
        // false, the user goes to password login.
        if (AppConstants.LOGIN_SWITCH && isChailgeLogin) {
            boolean loginDefault = true;
            InputStream inputStream = null;
            try {
                Properties packageProperties = new Properties();
                inputStream = activity.getResources().getAssets().open("EvbeNiaSetting.ini");
                packageProperties.load(inputStream);
                loginDefault = Boolean.parseBoolean(packageProperties.get("LoginDefault").toString());
            } catch (Exception e) {
                // A missing asset or key is only logged, so loginDefault stays true.
                Logger.e(e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // loginDefault is already part of isAutoLogin, so the test below reduces to
            // isAutoLogin.
            boolean isAutoLogin = loginDefault && SettingsStore.getInstance(activity.getBaseContext()).loadBooleanKey(SettingsStore.autoLoginKey, true);
            if (loginDefault && isAutoLogin) {
                SessionManager.autoLogin(activity);
            } else {
                SessionManager.reloginWithPassword(activity);
            }
        } else {
            SessionManager.reloginWithPassword(activity);
        }
    }

    /**
     * 登录接口，在SDK初始化成功之后可以执行
     */
    public static void login(Activity activity, LoginCallBack loginCallBack) {
        // Stored before the init check, so getContext can return this activity even when auth has
        // not succeeded.
        mLoginActivity = activity;
        //授权是否成功
        if (isInited()) {
            // The callback is registered only after auth has succeeded. Otherwise any earlier
            // callback stays in place, and the login later stops at the init check with a toast.
            CallbackManager.getInstance().setLoginCallBack(loginCallBack);
        }
        // Login always starts by fetching server time; login(Activity) runs only from that
        // response.
        verifyAppTime(activity, loginCallBack);
    }

    /**
     * Fetches server time, stores it in SessionManager and records the device clock offset, then
     * continues into login(Activity). Every failure it handles ends in onLoginFail on the
     * registered callback, with no login.
     */
    static void verifyAppTime(final Activity activity, final LoginCallBack loginCallBack) {
        new ServerTimeController(activity).getServerTime(new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(com.ylwl.fixpatch.AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int action, final Object object) {
                try {
                    if (action == 1) {
                        ServerTimeInfo outTimeTime = (ServerTimeInfo) object;
                        // Stored in the session even when it is null or has no time, before the
                        // check below.
                        SessionManager.setServerTimeInfo(outTimeTime);
                        if (outTimeTime == null || outTimeTime.getNowTime() == null) {
                            Logger.e("【error-2000】:获取服务器时间失败！");
                            if (CallbackManager.getInstance().getLoginCallBack() != null) {
                                CallbackManager.getInstance().getLoginCallBack().onLoginFail();
                            }
                            return;
                        } else {
                            //保存是否验证绑定手机号
                            ChannelPrefs.getInstance(activity).saveIntKey("is_must_version_phone_num", outTimeTime.getVerifyLoginPhoneStatus());
                        }
                        // Without an explicit zone, SimpleDateFormat parses in the device's
                        // default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String nowTime = object == null ? null : outTimeTime.getNowTime();
                        long outLongTime = sdf.parse(nowTime).getTime();
                        Logger.i("【00001】" + nowTime + ":" + outLongTime);
                        long loaclTime = System.currentTimeMillis();
                        Logger.i("【00002】" + loaclTime + ":" + sdf.format(new Date(loaclTime)));
                        // Example: the server time parses to 1000 ms after the device clock,
                        // giving type 1 with floatTime 1000, and getNewTime later adds 1000 to the
                        // device time. Equal times give type 3 with zero.
                        if (loaclTime > outLongTime) {
                            floatTimeType = 2;
                            floatTime = loaclTime - outLongTime;
                        } else if (outLongTime > loaclTime) {
                            floatTimeType = 1;
                            floatTime = outLongTime - loaclTime;
                        } else {
                            floatTimeType = 3;
                            floatTime = 0;
                        }
                        Logger.i("【00003】" + floatTimeType + ":" + floatTime);
                        login(activity);
                    } else {
                        Logger.e("【error-2001】:获取服务器时间失败！");
                        if (CallbackManager.getInstance().getLoginCallBack() != null) {
                            CallbackManager.getInstance().getLoginCallBack().onLoginFail();
                        }
                    }
                } catch (ParseException e) {
                    // Only a parse error is caught here; other exceptions from handling the
                    // response escape this callback.
                    Logger.e("【error-2002】:获取服务器时间失败！" + e.getMessage());
                    if (CallbackManager.getInstance().getLoginCallBack() != null) {
                        CallbackManager.getInstance().getLoginCallBack().onLoginFail();
                    }
                }
            }
        });


    }

    public static void submitUserGameRole(Context context, String userName, String roleId, String roleName, String zoneId, String zoneName, String roleLevel) {
        // The name sent comes from the current session user, so a logged-in session is assumed.
        new FeedbackSubmitter(context).submit(
                SessionManager.getUserInfo().getUserName(), roleId, roleName,
                zoneId, zoneName, roleLevel, null);

        if (Constants.isKnownChannel) {
            // Known channels also report through SubmitResultRequest, using the saved user's name.
            new SubmitResultRequest(context).submitResult(SessionManager.getSavedUserInfo().getUserName(), roleLevel, roleName, zoneId, zoneName, null);
        }

    }


    /**
     * 注册账号注销回调
     */
    public static void registerLogoutCallBack(LogoutAccountCallBack callback) {
        // Only one logout callback is held at a time; registering again replaces it.
        CallbackManager.getInstance().setLogoutAccountCallBack(callback);
    }

    /**
     * 执行注销操作
     */
    public static void logoutAccount() {
        //取消所有任务
        TaskManager.getInstance().cancelAll();
        // Clears the float-permission flag and both stored users, so isLogin and getUserInfo
        // report logged out. It then tears down the float window, plugin activities and dialogs
        // before telling the game. isInited and the registered callbacks are kept, so login can
        // follow without another auth.
        setIsRequestFloatPermission(false);
        //清除登录信息
        SessionManager.setUserInfo(null);
        SessionManager.setSavedUserInfo(null);
        FloatWindowManager.getInstance().removeAllViews();
        PluginActivityRegistry.getInstance().finishAllActivities();
        DialogManager.getInstance().dismissAll();
        //回调给游戏
        if (CallbackManager.getInstance().getLogoutAccountCallBack() != null) {
            CallbackManager.getInstance().getLogoutAccountCallBack().onLogout();
        }
    }

    /**
     * 应用接收到权限返回结果后调用此方法
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1895 is handled, and it is shared by authSecond and login, so an answer to the
        // login request also ends in an auth callback. A refusal of the first entry fails at once.
        // Otherwise all permissions are rechecked, and any still missing reports onAuthFailed
        // without changing isInited.
        switch (requestCode) {
            case 1895:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    String[] checkPermissions = new String[]{
                            Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.KILL_BACKGROUND_PROCESSES,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE
                    };
                    List<String> permissions2 = new ArrayList<>();
                    for (int i = 0; i < checkPermissions.length; i++) {
                        String permission = checkPermissions[i];
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            permissions2.add(checkPermissions[i]);
                        }
                    }
                    if (permissions2.size() > 0) {
                        if (CallbackManager.getInstance().getAuthCallBack() != null) {
                            CallbackManager.getInstance().getAuthCallBack().onAuthFailed();
                        }
                        break;
                    } else {
                        //生成设备唯一id和Mac地址
                        AppConstants.imei = DeviceInfoUtil.getDeviceId(activity);
                        AppConstants.mac = DeviceInfoUtil.getMacAddress(activity);
                        AppConstants.ANDROID_ID = DeviceInfoUtil.getAndroidId(activity);
                        AppConstants.isVM = PUDApi.isSimulator(activity.getBaseContext()) ? 1 : 0;
                        // Same completion as authSecond: identifiers first, then isInited, then
                        // onAuthSuccess.
                        isInited = true;
                        if (CallbackManager.getInstance().getAuthCallBack() != null) {
                            CallbackManager.getInstance().getAuthCallBack().onAuthSuccess();
                        }
                    }
                } else {
                    if (CallbackManager.getInstance().getAuthCallBack() != null) {
                        CallbackManager.getInstance().getAuthCallBack().onAuthFailed();
                    }
                    break;
                }

        }
        return;
    }


    /**
     * 支付接口
     */
    public static void pay(final Activity activity, final PayOrderInfo payOrderInfo, final PayCallBack mPayCallBack) {

        if (!isLogin()) {
            // When not logged in, this shows a toast and returns without calling the pay callback.
            ToastUtil.showShortToast(ReflectResource.getInstance(activity.getBaseContext()).getString("evbenia_java_check_function_login"), activity);
            return;
        }
        String errorMsg = CheckUtil2.checkPayOrderInfo(payOrderInfo, activity.getBaseContext());
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showShortToast(errorMsg, activity);
            // A non-empty validation message cancels through the passed callback, before that
            // callback is registered.
            mPayCallBack.onPayCancel();
            return;
        }
        // Registered in CallbackManager before the order dialog opens.
        CallbackManager.getInstance().setPayCallBack(mPayCallBack);
        DialogManager.getInstance().showPayOrder(activity, payOrderInfo, new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(com.ylwl.fixpatch.AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int action, Object extras) {
                DialogManager.getInstance().dismissPayOrder();
                // Any action other than 1 reports onPayCancel; action 1 only closes the dialog
                // here.
                if (action != 1) { //取消
                    if (mPayCallBack != null) {
                        mPayCallBack.onPayCancel();
                    }
                }

            }
        });
    }


    /**
     * 关闭已登录状态下的悬浮窗
     */
    public static void closeSdkFloatWindow(final Activity activity) {
        // Removes every float view without checking login state.
        FloatWindowManager.getInstance().removeAllViews();
    }


    /**
     * 是否初始化
     */
    public static boolean isInited() {
        return isInited;
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        // Known channels judge login by the saved user, other channels by the current session
        // user; getUserInfo applies the same rule.
        if (Constants.isKnownChannel) {
            if (SessionManager.getSavedUserInfo() == null) {
                return false;
            }
        } else {
            if (SessionManager.getUserInfo() == null) {
                return false;
            }
        }

        return true;
    }


    /**
     * 获取SDK版本号
     */
    public static String getSDKVersion() {
        // Both version getters return the same fixed literal.
        return "2.2";
    }

    /**
     * 获取热修复Fix SDK版本号
     */
    public static String getFixSDKVersion() {
        return "2.2";
    }

    /**
     * 获取用户信息对象
     */
    public static UserInfo getUserInfo() {
        // Returns a new UserInfo wrapping the user chosen by isLogin's rule, or null when that
        // user is absent.
        if (Constants.isKnownChannel) {
            if (SessionManager.getSavedUserInfo() == null) {
                return null;
            }
        } else {
            if (SessionManager.getUserInfo() == null) {
                return null;
            }
        }
        if (Constants.isKnownChannel) {
            return new UserInfo(SessionManager.getSavedUserInfo(), false);
        } else {
            return new UserInfo(SessionManager.getUserInfo(), false);
        }
    }

    /**
     * 是否是V2登录接口
     */
    public static boolean isV2JHState() {
        // Type 4 includes every unrecognized channel key, so unknown channels always count as true
        // here and in isV2JHUrl.
        if (4 == Constants.channelType || 9 == Constants.channelType) {
            return true;
        }
        return false;
    }


    /**
     * 是否是V2账号
     */
    public static boolean isV2JHUrl() {
        // True for types 3, 4, 5, 6, 7 and 9; false for 1, 2 and 8.
        if (4 == Constants.channelType || 6 == Constants.channelType || 7 == Constants.channelType || 5 == Constants.channelType || 9 == Constants.channelType || 3 == Constants.channelType) {
            return true;
        }
        return false;
    }

    public static boolean isIsRequestFloatPermission() {
        return isRequestFloatPermission;
    }

    public static void setIsRequestFloatPermission(boolean isRequestFloatPermission) {
        HXGame.isRequestFloatPermission = isRequestFloatPermission;
    }

    /**
     * Returns the device time corrected by the stored offset. Example: floatTimeType 2 with
     * floatTime 3000 returns the device time minus 3000. Before verifyAppTime succeeds the type is
     * -1, and the device time is returned unchanged.
     */
    public static long getNewTime() {
        long currentTime = System.currentTimeMillis();
        long newTime = currentTime;
        if (floatTimeType == 1) {
            newTime = currentTime + floatTime;
            Logger.i("【3001】:" + currentTime + ":" + floatTime + ":" + newTime);
        } else if (floatTimeType == 2) {
            newTime = currentTime - floatTime;
            Logger.i("【3002】:" + currentTime + ":" + floatTime + ":" + newTime);
        } else {
            Logger.i("【3003】:" + currentTime + ":" + floatTime + ":" + currentTime);
        }
        return newTime;
    }

    public static void showSdkFloatWindow(final Activity activity) {
        // Returns at once while any dialog is showing.
        if (DialogManager.getInstance().isAnyDialogShowing()) {
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the main thread. The timer thread only posts a message,
        // and the float window is shown back on that thread.
        final Handler handler = new Handler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(com.ylwl.fixpatch.AntilazyLoad.class);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Checked when the message arrives, not when scheduled, so a plugin activity
                // opened during the delay suppresses the float.
                if (!PluginActivityRegistry.getInstance().hasPluginActivity()) {
                    FloatWindowManager.getInstance().showLoginFloatIfNeeded(activity);
                }
            }
        };

        TimerTask task = new TimerTask() {
            {
                if (Boolean.FALSE) {
                    System.out.println(com.ylwl.fixpatch.AntilazyLoad.class);
                }
            }

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        // Each call starts its own Timer thread and schedules one run 500 ms later.
        Timer timer = new Timer();
        timer.schedule(task, 500);//延迟500毫秒后执行该任务
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static Context getContext() {
        // Fallback order: the login activity, then the exit activity if it is not finishing, then
        // the application context. The result is null only when none of these is set.
        Context context = null;
        if (getLoginActivity() != null) {
            context = getLoginActivity();
        }
        if (context == null) {
            context = getExitActivity();
        }
        if (context == null) {
            context = getApplicationContext();
        }
        return context;
    }
}
