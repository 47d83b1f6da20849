/*
 * Logs a user in through one of three server calls and, on success, runs the same post-login steps
 * as the registration controllers. login stores its arguments, cancels any unfinished request and
 * starts a RequestTask; doInBackground picks the API call by loginType. onResponse saves the user
 * through UserInfoDao, updates the last login name and the session, and notifies the callback; one
 * second later, through a Handler, it shows the bottom dialog or starts task requests.
 * loginByAccount, loginByPassword and loginByRefreshToken are thin wrappers that pass types 2, 1
 * and 4.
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
public class LoginController2 extends ActionBase {

    private RequestTask requestTask;
    /**
     * Set on every login call and read later by the anonymous callbacks; a new call on the same
     * instance overwrites them, and extraToken receives the extraInfo argument.
     */
    private String userName, password, verifyCode, accessToken, refreshToken, extraToken,countryCode;
    private ActionCallBack callback;
    /**
     * Loaded from ChannelPrefs after each successful login and read again by the delayed handler.
     */
    private int mustBindPhone;
    public LoginController2(Context context) {
        super(context);
    }

    /**
     * 登录
     *
     */
    public void login(final int loginType, final String name, final String password,
                      final String verifyCode, final String extraInfo, final String accessToken,
                      final String refreshToken  ,final String countryCode,  final ActionCallBack callback) {
        this.callback = callback;
        this.userName = name;
        this.password = password;
        this.countryCode = countryCode;
        this.verifyCode = verifyCode;
        this.extraToken = extraInfo;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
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
                    Object obj;
                    // Type 1 sends account, password and country code; type 2 sends name and
                    // verification code; any other value, such as the 4 from loginByRefreshToken,
                    // sends access token, refresh token and name.
                    if (loginType == 1) {
                        obj = ApiClient.loginWithAccount(type, userName, password,countryCode);
                    } else if (loginType == 2) {
                        obj = ApiClient.loginByEmail(type, userName, verifyCode);
                    } else {
                        obj = ApiClient.loginByToken(type, accessToken, refreshToken,userName);
                    }
                    return obj;
                } catch (Exception e) {
                    // The stack trace is printed, then the exception is replaced by an
                    // ErrorCodeException carrying the localized login-failure string.
                    e.printStackTrace();
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_login_fail"));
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
                    // The saved type starts as loginType; for any type other than 1 or 2 it is
                    // overwritten with 4 and the account becomes the server's user name, so a call
                    // with type 3 is saved as type 4.
                    loginUser.setLoginType(loginType);
                    if (loginType == 1) {
                        loginUser.setAccount(userName);
                        loginUser.setPassword(password);
                        loginUser.setCountryCode(countryCode);
                    } else if (loginType == 2) {
                        loginUser.setAccount(userName);
                    } else {
                        loginUser.setLoginType(4);
                        loginUser.setAccount(loginUser.getUserName());
                    }
                    // Stored as milliseconds since the epoch in decimal string form.
                    loginUser.setLastLoginTime(System.currentTimeMillis() + "");
                    userDao.saveUser(loginUser);
                    userDao.closeDatabase();
                    // Web data is cleared only when this account differs from the stored last
                    // login name; the new name is saved right after.
                    if (!loginUser.getAccount().equals(SettingsStore.getInstance(mContext).loadKey(SettingsStore.lastLoginNameKey))) {
                        WebViewHelper.clearWebData(mContext, null);
                    }
                    SettingsStore.getInstance(mContext).saveKey(SettingsStore.lastLoginNameKey, loginUser.getAccount());
                    if (callback != null) {
                        // The caller receives the server's UserInfo from the wrapper, not
                        // loginUser with the local fields set above.
                        callback.onActionResult(1, wrapper.getData());
                    }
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
                    String message = error;

                    // A null or empty error falls back to the localized login-failure string.
                    if (TextUtils.isEmpty(message)) {
                        message = ReflectResource.getInstance(mContext).getString("evbenia_java_control_login_fail");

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

        if (DeviceInfoUtil.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void loginByAccount(final String name, final String verifyCode,
                                     final ActionCallBack callback) {
        // Verification-code login uses type 2 with only the name and code.
        login(2, name, null, verifyCode, null, null, null ,null ,callback);
    }

    public void loginByPassword(final String name, final String password,final String countryCode,
                                      final ActionCallBack callback) {
        // Password login uses type 1 with name, password and country code.
        login(1, name, password, null, null, null, null,countryCode,callback);
    }

    public void loginByRefreshToken(final String refreshToken,final String countryCode,
                                          final String name,final ActionCallBack callback) {
        // Type 4 reaches the token branch with a null access token; countryCode is stored, but
        // that branch does not send it.
        login(4, name, null, null, null, null, refreshToken,countryCode,callback);
    }

    public void cancelTask() {
        // onCancel runs only for an existing task that has not finished.
        if (requestTask != null && requestTask.getStatus() != RequestTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

}
