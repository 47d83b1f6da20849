/*
 * Registers an account with one server call and treats the response as a completed login. register
 * stores its arguments, cancels any unfinished request and runs a RequestTask whose background
 * step calls ApiClient.loginByPhone, the same call AccountRegisterController uses for its first
 * stage. No deep-login request follows. onResponse itself saves the user, clears web data, records
 * the last login name and the session, and notifies the callback. One second later, through a
 * Handler, it shows the bottom dialog or starts task requests.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.account.SettingsStore;
import com.evbenia.layout.account.UserInfoDao;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.TaskManager;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 *
 */
public class QuickRegisterController extends ActionBase {

    private RequestTask requestTask;
    private ActionCallBack callback;
    /**
     * Set on every register call and read later by the anonymous callbacks; a new call on the same
     * instance overwrites them.
     */
    private String userName, password,verifyCode, extraInfo, countryCode;
    private boolean usePassword;
    /**
     * Loaded from ChannelPrefs after each success and read again by the delayed handler.
     */
    private int mustBindPhone;
    public QuickRegisterController(Context context) {
        super(context);
    }

    /**
     * 登录
     */
    public void register(final String name, final String password, final String verifyCode,
            final String countryCode, final String extraInfo, final boolean usePassword, final ActionCallBack callback) {
        this.callback = callback;
        this.userName = name;
        this.password = password;
        this.extraInfo = extraInfo;
        this.countryCode = countryCode;
        this.verifyCode = verifyCode;
        this.usePassword = usePassword;
        // Any unfinished earlier request is cancelled before the new one starts.
        cancelTask();

        final RequestCallBack requestCallBack = new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    // Any exception is replaced by an ErrorCodeException carrying the localized
                    // registration-failure string.
                    return ApiClient.loginByPhone(type, userName, password, verifyCode, countryCode, extraInfo, usePassword);
                } catch (Exception e) {
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_reg_fail"));
                }
            }

            @Override
            public void onResponse(int errorCode, String error, Object result) {
                // errorCode 1 means success, with result a ResultWrapper<UserInfo>.
                if (errorCode == 1) {

                    ResultWrapper<UserInfo> wrapper = (ResultWrapper<UserInfo>) result;

                    final UserInfoDao userDao = new UserInfoDao(mContext);
                    UserInfo user = wrapper.getData();
                    final UserInfo loginUser = new UserInfo(user,false);
                    // Password registrations are saved as login type 1 with password and country
                    // code, others as type 2 with only the account name.
                    if (usePassword) {
                        loginUser.setLoginType(1);
                        loginUser.setAccount(userName);
                        loginUser.setPassword(password);
                        loginUser.setCountryCode(countryCode);
                    } else {
                        loginUser.setLoginType(2);
                        loginUser.setAccount(userName);
                    }
                    // Stored as milliseconds since the epoch in decimal string form.
                    loginUser.setLastLoginTime(System.currentTimeMillis() + "");
                    userDao.saveUser(loginUser);
                    userDao.closeDatabase();

                    // Web data is cleared on every successful registration, not only when the
                    // account changes.
                    WebViewHelper.clearWebData(mContext, null);
                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.lastLoginNameKey, loginUser.getAccount());


                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.lastLoginNameKey, loginUser.getAccount());

                    if (callback != null) {
                        // The caller receives the whole ResultWrapper here, whereas
                        // AccountRegisterController passes a UserInfo and LoginController2 passes
                        // wrapper.getData().
                        callback.onActionResult(1, wrapper);
                    }
                    // Only the session user is set; no saved user info is recorded, unlike in
                    // AccountRegisterController.
                    SessionManager.setUserInfo(new UserInfo(loginUser,false));

                    mustBindPhone= (int) ChannelPrefs.getInstance(mContext).loadIntKey("is_must_version_phone_num", 1);

                    // A null, empty or blank binding phone counts as missing. When the flag is 1
                    // and the phone is missing nothing happens now; otherwise the float window,
                    // scheduled requests and the isNoAutoLogin flag are set immediately.
                    if (mustBindPhone ==1 && (loginUser.getBindingPhone() == null || loginUser.getBindingPhone().trim().length() <= 0)) {
                    } else {
                        FloatWindowManager.getInstance().showLoginFloat(mContext);
                        TaskManager.getInstance().startScheduledRequest(mContext);
                        ChannelPrefs.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);
                    }

                    // new Handler() binds to the Looper of the thread running onResponse, so
                    // handleMessage runs there rather than on the Timer's thread.
                    Handler handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (mustBindPhone ==1 && (loginUser.getBindingPhone() == null || loginUser.getBindingPhone().trim().length() <= 0)) {
                                DialogManager.getInstance().dismissLogining();
                                DialogManager.getInstance().showBottom(mContext);
                            } else {
                                DialogManager.getInstance().dismissLogining();
                                TaskManager.getInstance().startTaskRequest(mContext,null);
                            }
                            if (CallbackManager.getInstance().getLoginCallBack() != null) {
                                //登录回调
                                UserInfo userInfo = new UserInfo(loginUser,false);
                                CallbackManager.getInstance().getLoginCallBack().onLoginSuccess(userInfo);
                            }
                        }
                    };
                    // The Timer fires once after 1000 ms and only posts message 1 to the handler.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    },1000);
                } else {
                    // Only this failure path calls dismissProgress; the success path calls only
                    // dismissLogining, inside the handler.
                    DialogManager.getInstance().dismissProgress();
                    String message = error;

                    // A null or empty error falls back to the localized registration-failure
                    // string.
                    if (TextUtils.isEmpty(message)) {
                        message = ReflectResource.getInstance(mContext).getString("evbenia_java_control_reg_fail");
                    }
                    ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
                    // Code 2 with null data signals failure to the caller, and any global login
                    // listener is also told through onLoginFail.
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                    if (CallbackManager.getInstance().getLoginCallBack() != null) {
                        
                        CallbackManager.getInstance().getLoginCallBack().onLoginFail();

                    }
                }
            }
        };

        requestTask = new RequestTask(mContext, requestCallBack);

        // Newer devices use the shared thread-pool executor; older ones call execute().
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        // onCancel runs only for an existing task that has not finished.
        if (requestTask != null && requestTask.getStatus() != RequestTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

}
