/*
 * Loads the user-center data as a UserInfo and passes it to shared managers before reporting to
 * the caller. getUserInfo stores the callback, cancels any unfinished earlier task and runs a
 * RequestTask that calls ApiClient.fetchUserCenter. On success, onResponse updates PointManager's
 * gift, activity and message indicators and OfflineRewardManager's URL, then gives the UserInfo to
 * the callback with 1. On failure it shows a toast and reports 2 with null.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.manager.OfflineRewardManager;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * 获取用户信息类
 * 
 * 
 */

public class UserInfoController extends ActionBase {
	private RequestTask task;
	/**
	 * Read through UserInfoController.this when the response arrives, so the most recent
	 * getUserInfo call's callback is the one invoked.
	 */
	private ActionCallBack callback;

	public UserInfoController(Context context) {
		super(context);
	}

	public void getUserInfo(ActionCallBack callback) {
		this.callback = callback;
		cancelTask();
		task = new RequestTask(mContext, new RequestCallBack() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public Object doInBackground() throws ErrorCodeException {
				try {
					Type type = new TypeToken<ResultWrapper<UserInfo>>() {
					}.getType();
					Object obj = ApiClient.fetchUserCenter(type);
					return obj;
				} catch (Exception e) {
					// Logs the cause, then rethrows it as an ErrorCodeException with the localized
					// load-failure text.
					e.printStackTrace();
					throw new ErrorCodeException(
									ReflectResource.getInstance(mContext)
											.getString("evbenia_java_tip_load_fail"));
				}
			}

			@Override
			public void onResponse(int state, String message, Object obj) {
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ResultWrapper<UserInfo> wrapper = (ResultWrapper<UserInfo>) obj;
					// The manager updates run only when data is present; the callback is still
					// invoked with state 1 and null data when it is absent.
					if (wrapper.getData() != null) {
						// Each flag is true only when its string equals "1"; any other value, for
						// example "0" or "2", passes false for that indicator.
						PointManager.getInstance().updateAllPoints(wrapper.getData().getHasGift().equals("1"), wrapper.getData().getHasActivity().equals("1"), wrapper.getData().getHasMessage().equals("1"));
						// Stored before the callback runs, so the callback already sees the
						// updated offline reward URL in OfflineRewardManager.
						OfflineRewardManager.getInstance().setOfflineRewardUrl(wrapper.getData().getOfflineRewardUrl());
					}
					if (UserInfoController.this.callback != null)
						UserInfoController.this.callback.onActionResult(1,
								wrapper.getData());
				}else {
					// A null or empty message is replaced with the localized load-failure string
					// before the toast.
					if (TextUtils.isEmpty(message)) {
						message =ReflectResource.getInstance(mContext)
						.getString("evbenia_java_tip_load_fail");
					}
					// The failure toast is shown whether or not a callback was supplied.
					ToastUtil.showToast(mContext, message,
							Toast.LENGTH_SHORT);
					if (UserInfoController.this.callback != null){						
						UserInfoController.this.callback.onActionResult(2, null);
					}
				}
			}
		});
		// Runs on the shared thread pool on API 11 and later, so this request runs alongside other
		// serial AsyncTasks.
		if (DeviceInfoUtil.isHoneycombOrLater())
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * Calls onCancel only for a task that exists and has not finished.
	 */
	public void cancelTask() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
			task.onCancel();

	}
}
