/*
 * Singleton SDK entry point that keeps the SDK configuration, the channel info and the activities
 * the other SDK parts need. init records the activity and application context, loads component
 * info, initializes each core proxy, reads SDKConfigData, overlays the caller's parameter map and
 * then copies the package name, Pid and decrypted PKey into the static HXOSConstants fields. The
 * config getters work before init too: they load the config on demand through ComponentFactory
 * with a null activity and return an empty string or a default when a key is absent. The channel
 * getters share three cached fields filled together from PUDApi, and runOnMainThread sends work to
 * the UI thread through a main-looper handler.
 */
package com.evbenia.gamesdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evbenia.gamesdk.helper.CryptoUtils;
import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.core.AppLifeProxy;
import com.evbenia.gamesdk.core.AuthProxy;
import com.evbenia.gamesdk.core.InfoProxy;
import com.evbenia.gamesdk.core.LoginProxy;
import com.evbenia.gamesdk.core.OtherProxy;
import com.evbenia.gamesdk.core.PayProxy;
import com.evbenia.gamesdk.model.SDKConfigData;
import com.raldanor.PUDApi;
import com.raldanor.log.Logger;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK入口
 */

public class HXOSSDKManager {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static HXOSSDKManager instance;
    /**
     * The activity given to init; runOnMainThread falls back to it when mainHandler is null.
     */
    private Activity malinActivity;
    /**
     * Filled by init, or on demand by any getter with a null activity; retryLoadConfigData
     * overwrites selected keys in it.
     */
    private SDKConfigData sdkConfigData;
    /**
     * Set only by init; until then the channel getters return "0" without calling PUDApi.
     */
    private Context applicationContext;
    /**
     * introduction, sourceId and other are cached together: whichever getter finds its own value
     * empty reloads all three from one PUDApi call.
     */
    private String introduction;
    private String sourceId;
    private String other;
    /**
     * Kept as given by setLoginActivity; getLoginActivity hides it once it is finishing.
     */
    private Activity loginActivity;

    private HXOSSDKManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Bound to the main looper, so runnables posted from any thread run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HXOSSDKManager getInstance() {
        if (instance == null) {
            instance = new HXOSSDKManager();
        }
        return instance;
    }

    /**
     * Writes the package name even when the config is null, using the text "null" if there is no
     * context; Pid is copied as stored, while PKey is stored decrypted.
     */
    private void initConStantsData(Context context, SDKConfigData sdkConfigData) {
        if (context != null) {
            HXOSConstants.PACKAGE_NAME = context.getPackageName();
        } else {
            HXOSConstants.PACKAGE_NAME = "null";
        }
        // Without a config, PID and PKEY keep whatever values they already held.
        if (sdkConfigData == null) return;
        HXOSConstants.PID = sdkConfigData.getString("Pid");
        try {
            HXOSConstants.PKEY = CryptoUtils.decryptBase64(sdkConfigData.getString("PKey"));
        } catch (Exception e) {
            e.printStackTrace();
            // A PKey that fails to decrypt leaves an empty key rather than the encoded text.
            HXOSConstants.PKEY = "";
        }
    }

    /**
     * Overlays caller values onto the loaded config for eleven fixed keys only; other keys in the
     * map are ignored. It expects sdkConfigData to be loaded already.
     */
    private void retryLoadConfigData(HashMap<String, String> maps) {
        // A null or empty map leaves the config untouched.
        if (maps == null || maps.size() == 0) return;
        if (maps.containsKey("GameName")) {
            // The old entry is removed first so the caller's value replaces it.
            sdkConfigData.remove("GameName");
            sdkConfigData.put("GameName", maps.get("GameName"));
        }
        if (maps.containsKey("GameId")) {
            sdkConfigData.remove("GameId");
            sdkConfigData.put("GameId", maps.get("GameId"));
        }
        if (maps.containsKey("Param")) {
            sdkConfigData.remove("Param");
            sdkConfigData.put("Param", maps.get("Param"));
        }
        if (maps.containsKey("FullScreen")) {
            sdkConfigData.remove("FullScreen");
            sdkConfigData.put("FullScreen", maps.get("FullScreen"));
        }
        if (maps.containsKey("Switch")) {
            sdkConfigData.remove("Switch");
            sdkConfigData.put("Switch", maps.get("Switch"));
        }
        if (maps.containsKey("ScreenType")) {
            sdkConfigData.remove("ScreenType");
            sdkConfigData.put("ScreenType", maps.get("ScreenType"));
        }
        if (maps.containsKey("AppVersion")) {
            sdkConfigData.remove("AppVersion");
            sdkConfigData.put("AppVersion", maps.get("AppVersion"));
        }
        if (maps.containsKey("Pid")) {
            sdkConfigData.remove("Pid");
            sdkConfigData.put("Pid", maps.get("Pid"));
        }
        // A PKey passed here must be in the same encoded form as the config's, because
        // initConStantsData and getPKey both decrypt it.
        if (maps.containsKey("PKey")) {
            sdkConfigData.remove("PKey");
            sdkConfigData.put("PKey", maps.get("PKey"));
        }
        if (maps.containsKey("DeepChannel")) {
            sdkConfigData.remove("DeepChannel");
            sdkConfigData.put("DeepChannel", maps.get("DeepChannel"));
        }
        if (maps.containsKey("ChannelKey")) {
            sdkConfigData.remove("ChannelKey");
            sdkConfigData.put("ChannelKey", maps.get("ChannelKey"));
        }
    }


    /**
     * 账号切换
     */
    public boolean getAccountSwitch() {
        // Defaults to true when the key is missing or reading it throws; Boolean.parseBoolean
        // gives false for any text except "true" in any case, so "yes" gives false.
        boolean anAccountSwitch = true;
        try {
            // Loads the config with a null activity when init has not run yet.
            if (sdkConfigData == null)
                sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
            if (sdkConfigData != null && sdkConfigData.contains("Switch")) {
                String aSwitch = sdkConfigData.getString("Switch");
                anAccountSwitch = Boolean.parseBoolean(aSwitch);
            }
        } catch (Exception e) {
            anAccountSwitch = true;
        }
        return anAccountSwitch;
    }

    /**
     * 应用自身版本号
     *
     * @return 版本号
     */
    public String getAppVersion() {
        if (sdkConfigData == null)
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
        // An empty string when the key is absent or no config can be loaded.
        String appVersion = "";
        if (sdkConfigData != null && sdkConfigData.contains("AppVersion")) {
            appVersion = sdkConfigData.getString("AppVersion");
        }
        return appVersion;
    }

    /**
     * 深度渠道
     *
     * @return 深度渠道name
     */
    public String getDeepChannel() {
        if (sdkConfigData == null)
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
        String deepChannel = "";
        if (sdkConfigData != null && sdkConfigData.contains("DeepChannel")) {
            deepChannel = sdkConfigData.getString("DeepChannel");
        }
        return deepChannel;
    }

    /**
     * 是否全屏启动SDK
     *
     * @return true 全屏，false 否
     */
    public boolean getFullScreen() {
        // Same rules as getAccountSwitch: missing key or an exception gives true, and only "true"
        // in any case parses as true.
        boolean fullScreen = true;
        try {
            if (sdkConfigData == null)
                sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
            if (sdkConfigData != null && sdkConfigData.contains("FullScreen")) {
                String aFullScreen = sdkConfigData.getString("FullScreen");
                fullScreen = Boolean.parseBoolean(aFullScreen);
            }
        } catch (Exception e) {
            fullScreen = true;
        }
        return fullScreen;
    }

    /**
     * 获取联运的gameid
     *
     * @return 联运的gameid
     */
    public String getGameId() {
        if (sdkConfigData == null) {
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
        }
        String appId = "";
        if (sdkConfigData != null && sdkConfigData.contains("GameId")) {
            appId = sdkConfigData.getString("GameId");
        }
        return appId;
    }

    /**
     * 获取游戏名称
     */
    public String getGameName() {
        if (sdkConfigData == null) {
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
        }
        String appName = "";
        if (sdkConfigData != null && sdkConfigData.contains("GameName")) {
            appName = sdkConfigData.getString("GameName");
        }
        return appName;
    }

    /**
     * 渠道简称
     */
    public String getIntroduction() {
        // "0" before init, since PUDApi needs the application context.
        if (applicationContext == null) {
            return "0";
        }
        // Fetched only while the cached value is empty; if PUDApi returns no value, every call
        // repeats the lookup.
        if (TextUtils.isEmpty(introduction)) {
            Map<String, String> channelInfo = PUDApi.getChannelInfo(applicationContext);
            introduction = channelInfo.get("ylsdk_introduction");
            sourceId = channelInfo.get("ylsdk_sourceid");
            other = channelInfo.get("ylsdk_other");
        }
        return !TextUtils.isEmpty(introduction) ? introduction : "0";
    }

    /**
     * 触发登录和登出的Activity
     *
     * @return 登录Activity
     */
    public Activity getLoginActivity() {
        // Returns null once the stored activity is finishing, so callers never receive a closing
        // activity.
        if (loginActivity != null && !loginActivity.isFinishing()) {
            return loginActivity;
        }
        return null;
    }

    /**
     * 初始化SDK时传入的Activity
     *
     * @return 主Activity
     */
    public Activity getMalinActivity() {
        // Null until init runs.
        return malinActivity;
    }

    /**
     * 下一渠道
     *
     * @return 下一渠道name
     */
    public String getNextChannel() {
        if (sdkConfigData == null)
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
        String channelKey = "";
        if (sdkConfigData != null && sdkConfigData.contains("ChannelKey")) {
            channelKey = sdkConfigData.getString("ChannelKey");
        }
        return channelKey;
    }

    /**
     * 获取其他联运标识
     */
    public String getOther() {
        // Same caching as getIntroduction, but keyed on whether other is empty.
        if (applicationContext == null) {
            return "0";
        }
        if (TextUtils.isEmpty(other)) {
            Map<String, String> channelInfo = PUDApi.getChannelInfo(applicationContext);
            introduction = channelInfo.get("ylsdk_introduction");
            sourceId = channelInfo.get("ylsdk_sourceid");
            other = channelInfo.get("ylsdk_other");
        }
        return !TextUtils.isEmpty(other) ? other : "0";
    }

    /**
     * 获取后台分配PakKey
     */
    public String getPKey() {
        if (sdkConfigData == null) {
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
        }
        String appKey = "";
        if (sdkConfigData != null && sdkConfigData.contains("PKey")) {
            try {
                // Decrypts on every call instead of reading HXOSConstants.PKEY; a decryption
                // failure yields an empty string.
                appKey = CryptoUtils.decryptBase64(sdkConfigData.getString("PKey"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appKey;
    }

    /**
     * 获取配置中的Param参数
     */
    public String getParam() {
        if (sdkConfigData == null)
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
        // Returns the raw Param string, or an empty string when it is absent.
        String callBackUrl = "";
        if (sdkConfigData != null && sdkConfigData.contains("Param")) {
            callBackUrl = sdkConfigData.getString("Param");
        }
        return callBackUrl;
    }

    /**
     * 获取pid
     */
    public String getPid() {
        if (sdkConfigData == null) {
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
        }
        String appId = "";
        if (sdkConfigData != null && sdkConfigData.contains("Pid")) {
            appId = sdkConfigData.getString("Pid");
        }
        return appId;
    }

    /**
     * @return 获取SDK初始化参数
     */
    public SDKConfigData getSDKParams() {
        return sdkConfigData;
    }

    /**
     * ScreenType
     *
     * @return 屏幕类型，默认1
     */
    public int getScreenType() {
        // Defaults to 1; a value such as "2" gives 2, while a non-numeric value such as "abc"
        // makes parseInt throw and the catch restores 1.
        int screenType = 1;
        try {
            if (sdkConfigData == null)
                sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(null);
            if (sdkConfigData != null && sdkConfigData.contains("ScreenType")) {
                String aScreenType = sdkConfigData.getString("ScreenType");
                screenType = Integer.parseInt(aScreenType);
            }
        } catch (Exception e) {
            screenType = 1;
        }
        return screenType;
    }

    /**
     * 获取渠道id
     */
    public String getSourceId() {
        // Same caching as getIntroduction, but keyed on whether sourceId is empty.
        if (applicationContext == null) {
            return "0";
        }
        if (TextUtils.isEmpty(sourceId)) {
            Map<String, String> channelInfo = PUDApi.getChannelInfo(applicationContext);
            introduction = channelInfo.get("ylsdk_introduction");
            sourceId = channelInfo.get("ylsdk_sourceid");
            other = channelInfo.get("ylsdk_other");
        }
        return !TextUtils.isEmpty(sourceId) ? sourceId : "0";
    }

    /**
     * SDK初始化
     *
     * @param activity
     */
    public void init(Activity activity, HashMap<String, String> params) {
        // Stored before the try block, so the activity and context are kept even if loading fails.
        this.malinActivity = activity;
        applicationContext = activity.getApplicationContext();
        try {
            // An exception in any step skips the remaining steps, so a failing proxy init leaves
            // the config unread and the constants unset.
            ComponentFactory.getInstance().ensureComponentInfoLoaded(activity);
            AuthProxy.getInstance().init();
            LoginProxy.getInstance().init();
            PayProxy.getInstance().init();
            InfoProxy.getInstance().init();
            AppLifeProxy.getInstance().init();
            OtherProxy.getInstance().init();
            sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(activity);
            // Caller parameters override the loaded config before the constants are copied, so an
            // overridden Pid or PKey reaches HXOSConstants.
            retryLoadConfigData(params);
            initConStantsData(activity, sdkConfigData);
        } catch (Exception e) {
            // The failure is only logged; init returns normally and gives the caller no error.
            Logger.e("HXOSSDKManager.initComponents: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setLoginActivity(Activity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * Assigned in the constructor; it is public, so other code can replace it, and a null handler
     * makes runOnMainThread use the init activity.
     */
    public Handler mainHandler;

    /**
     * Always posts asynchronously, even on the main thread; if both the handler and the activity
     * are null, the runnable never runs.
     */
    public void runOnMainThread(Runnable runnable) {
        if (null != mainHandler) {
            mainHandler.post(runnable);
            // Returning here keeps the activity fallback from running the same runnable a second
            // time.
            return;
        }
        if (null != malinActivity) {
            malinActivity.runOnUiThread(runnable);
        }
    }
}
