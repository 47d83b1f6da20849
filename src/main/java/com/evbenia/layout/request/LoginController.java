/*
 * Performs a two-stage login. login() saves its arguments in fields, cancels earlier work, and
 * runs a RequestTask whose background step calls the ApiClient method picked by the login type. A
 * successful first response is kept in loggedInUser and passed, with the device id, to
 * DeepLoginRequest.deepLogin, which reports to loginCallback. That callback saves the account,
 * updates the session and the last-login name, and notifies the UI callback. One second later it
 * dismisses the logging-in dialog and either shows the phone-binding prompt or starts task
 * requests. A failure at either stage shows a toast and reports state 2 and onLoginFail.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;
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
import com.evbenia.layout.bean.response.DeepLoginResponse;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.TaskManager;
import com.evbenia.layout.pay.request.DeepLoginRequest;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Login Api
 * 
 * 
 */
public class LoginController extends ActionBase {
	/**
	 * Current first-stage request, kept so a new login() or cancelTasks() can cancel it while it
	 * is unfinished.
	 */
	private RequestTask task;
	private ActionCallBack callback; // Callback for UI
	private String accessToken;
	private String refreshToken;
	private String extraToken;
	private String verifyCode;
	private String userName; // user name or telephone or email
	private String password;
	private String countryCode; // The country code of the user's phone
	/**
	 * Any value other than 1 or 2 takes the token path, both in the request and when saving, where
	 * it is stored as 4.
	 */
	private int loginType; // 1 password, 2 verification code, 4 token
	/**
	 * Read from ChannelPrefs on each successful deep login and defaults to 1 when unset; 1 with no
	 * bound phone leads to the binding prompt.
	 */
	private int mustBindPhone; // Whether to bind the phone number
	private DeepLoginRequest deepLoginHelper;
	/**
	 * Set only from a successful first-stage response and cleared at the start of each login();
	 * loginCallback takes the success path only when it is non-null.
	 */
	private UserInfo loggedInUser; // User Profile
	private ActionCallBack loginCallback = new ActionCallBack() {

		@Override
		public void onActionResult(int state, Object obj) {
			if (state == 1 && loggedInUser != null) {
				final DeepLoginResponse deepLoginResponse = (DeepLoginResponse) obj;
				// Save User Login Info
				UserInfoDao dao = new UserInfoDao(mContext);
				// Copy of the first-stage user, so the saved record can carry the login type and
				// credentials.
				final UserInfo userInfo = new UserInfo(loggedInUser, false);
				userInfo.setLoginType(loginType);
				if (loginType == 1) { // Save account and password
					userInfo.setAccount(userName);
					userInfo.setPassword(password);
					userInfo.setCountryCode(countryCode);
				} else if (loginType == 2) { // Save verification code login account
					userInfo.setAccount(userName);
				} else { // Save token login account
					// Token logins, and any other type, are saved as type 4 with the server user
					// name as the account; a type 3 call, for example, is saved as 4.
					userInfo.setLoginType(4);
					userInfo.setAccount(userInfo.getUserName());
				}
				userInfo.setLastLoginTime(System.currentTimeMillis() + "");

				dao.saveUser(userInfo);
				dao.closeDatabase();
				// If the login user is not the last logged on user, the cleanup is web saved information
				if (!userInfo.getAccount().equals(SettingsStore.getInstance(mContext).loadKey(
						SettingsStore.lastLoginNameKey))) {
					// Runs only when the account differs from the last saved login name, so web
					// data from another account is cleared before the key is overwritten below.
					WebViewHelper.clearWebData(mContext, null);
				}
				// Save Login Information
				SettingsStore.getInstance(mContext).saveKey(SettingsStore.lastLoginNameKey, userInfo.getAccount());
				// Callback to UI
				if (callback != null)
					callback.onActionResult(1, loggedInUser);
				// Save the login user information and set as the current user
				SessionManager.setUserInfo(new UserInfo(userInfo, false));
				// The saved session uses the user name and token from the deep-login response, not
				// those from the first stage.
				SessionManager.setSavedUserInfo(new UserInfo(deepLoginResponse.getUsername(), deepLoginResponse.getToken()));
				mustBindPhone = ChannelPrefs.getInstance(mContext).loadIntKey("is_must_version_phone_num", 1);

				// The float window, scheduled requests and the isNoAutoLogin flag are set up here
				// only when no phone binding is pending.
				if(mustBindPhone == 1&& (userInfo.getBindingPhone() == null || userInfo.getBindingPhone().trim().length() <= 0)){

				} else {
					FloatWindowManager.getInstance().showLoginFloat(mContext);
					TaskManager.getInstance().startScheduledRequest(mContext);
					ChannelPrefs.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);

				}
				// Handler bound to the looper of the thread running this callback, so the message
				// sent from the Timer thread is handled back on that thread.
				Handler mHandler = new Handler()
				{
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Same check as above, made after the delay: a pending binding shows the
						// bottom prompt instead of starting task requests.
						if(mustBindPhone == 1&& (userInfo.getBindingPhone() == null || userInfo.getBindingPhone().trim().length() <= 0)){
							DialogManager.getInstance().dismissLogining();
							DialogManager.getInstance().showBottom(mContext);

						} else {
							DialogManager.getInstance().dismissLogining();
							TaskManager.getInstance().startTaskRequest(mContext, null);

						}
						if (CallbackManager.getInstance().getLoginCallBack() != null)
						{
							UserInfo userInfo0 = new UserInfo(
									deepLoginResponse.getUsername(),
									deepLoginResponse.getToken());
							CallbackManager.getInstance().getLoginCallBack().onLoginSuccess(userInfo0);
						}
					}
				};
				// One second passes before the dialog handling and the global success callback
				// run.
				long delayTime = 1000;
				Timer timer = new Timer();
				timer.schedule(new TimerTask()
				{
					public void run() {
						mHandler.sendEmptyMessage(1);
					}
				}, delayTime);

			} else {
				// On failure obj is read as a message String; a null or empty one falls back to
				// the localized login-failure text.
				String message = (String) obj;
				if (TextUtils.isEmpty(message)) {
					message = ReflectResource.getInstance(mContext).getString(
							"evbenia_java_control_login_fail");
				}
				ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
				if (callback != null)
					callback.onActionResult(2, null);

				if (CallbackManager.getInstance().getLoginCallBack() != null)
				{
					CallbackManager.getInstance().getLoginCallBack().onLoginFail();
				}
			}
		}
	};

	public LoginController(Context context) {
		super(context);
	}

	/**
	 * Request login by password, verification code or token
	 */
	public void login(final int type, String user, String pwd,
			String verifyCode, String extraToken, String accessToken,
			String refreshToken, final String area,
			ActionCallBack callBack) {
		callback = callBack;
		userName = user;
		password = pwd;
		this.verifyCode = verifyCode;
		this.extraToken = extraToken;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		loginType = type;
		countryCode = area;
		// Clear Save User Information
		loggedInUser = null;
		// Cancels any earlier unfinished task and the previous deep-login helper before the new
		// task is created.
		cancelTasks();
		task = new RequestTask(mContext, new RequestCallBack() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public Object doInBackground() throws ErrorCodeException {
				try {
					// Gson type token for ResultWrapper<UserInfo>, which gives the API layer the
					// full generic type to parse the response.
					Type type2 = new TypeToken<ResultWrapper<UserInfo>>() {
					}.getType();
					if (type == 1) {
						return ApiClient.loginWithAccount(type2, userName, password, area);
					} else if (type == 2) {
						// Type 2 sends the verification code through loginByEmail; userName may
						// hold a phone number or an email.
						return ApiClient.loginByEmail(type2, userName, LoginController.this.verifyCode);
					} else {
						return ApiClient.loginByToken(type2, LoginController.this.accessToken,
								LoginController.this.refreshToken, userName);
					}
				} catch (Exception e) {
					// Any exception, including an ErrorCodeException from the API, is replaced by
					// the generic localized failure message.
					e.printStackTrace();
					throw new ErrorCodeException(ReflectResource.getInstance(mContext)
							.getString("evbenia_java_control_login_fail"));
				}
			}

			@Override
			public void onResponse(int state, String message, Object obj) {
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ResultWrapper<UserInfo> wrapper = (ResultWrapper<UserInfo>) obj;
					// Stored so that loginCallback can save this user once deep login succeeds.
					loggedInUser = wrapper.getData();
					deepLoginHelper = new DeepLoginRequest(mContext);
					deepLoginHelper.deepLogin(loggedInUser.getUserName(),
							loggedInUser.getToken(),
							DeviceInfoUtil.getDeviceId(mContext),
							loginCallback);
				} else {
					// A failure here ends the flow before deep login, so the progress dialog is
					// dismissed now.
					DialogManager.getInstance().dismissProgress();
					if (TextUtils.isEmpty(message)) {
						message = ReflectResource.getInstance(mContext)
								.getString("evbenia_java_control_login_fail");
					}
					ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
					if (callback != null)
						callback.onActionResult(2, null);

					if (CallbackManager.getInstance().getLoginCallBack() != null)
					{
						CallbackManager.getInstance().getLoginCallBack().onLoginFail();
					}
				}
			}
		});

		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
		// executor lets this request run alongside other tasks.
		if (DeviceInfoUtil.isHoneycombOrLater())
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();

	}

	public void loginByCode(String telephoneOrEmail, String verifyCode,
			ActionCallBack callback) {
		login(2, telephoneOrEmail, null, verifyCode, null,
				null, null, null, callback);
	}

	public void loginByPassword(String userName, String password,
			String countryCode, ActionCallBack callback) {
		login(1, userName, password, null, null, null,
				null, countryCode, callback);
	}

	/**
	 * Token login
	 */
	public void loginByToken(String accessToken, String refreshToken, String userName, ActionCallBack callback) {
		// Type 4 login; extraToken is passed as null by this and the other two wrappers.
		login(4, userName, null, null, null, accessToken,
				refreshToken, null, callback);
	}

	public void cancelTasks() {

		// A FINISHED task needs no cancel, and a null task means no login has started yet.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
			task.onCancel();
		if (deepLoginHelper != null)
			deepLoginHelper.cancelTask();
	}
}
