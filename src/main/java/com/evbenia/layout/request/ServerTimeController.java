/*
 * Fetches server time information as a ServerTimeInfo and hands it to a caller-supplied
 * ActionCallBack. getServerTime cancels any unfinished earlier task, then runs a RequestTask. Its
 * background step calls ApiClient.fetchNewsList with the ResultWrapper<ServerTimeInfo> type. Its
 * onResponse reports 1 with the unwrapped data, or 2 with an error message. The callback is
 * captured as a final parameter rather than stored in a field.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.ServerTimeInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

public class ServerTimeController extends ActionBase {

	/**
	 * The last started task, kept so that cancelTask can stop it before getServerTime starts
	 * another one.
	 */
	private RequestTask task;

	public ServerTimeController(Context context) {
		super(context);

	}

	public void getServerTime(final ActionCallBack callback) {
		cancelTask();
		task = new RequestTask(mContext, new RequestCallBack() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public Object doInBackground() throws ErrorCodeException {
				try {
					// The TypeToken captures the parameterized ResultWrapper<ServerTimeInfo> type
					// that ApiClient needs to build the typed result.
					Type type = new TypeToken<ResultWrapper<ServerTimeInfo>>() {}.getType();
					Object obj = ApiClient.fetchNewsList(type);
					return obj;
				} catch (Exception e) {
					e.printStackTrace();
					// Logs the cause, then throws with the localized failure text, the same string
					// used as the fallback in onResponse.
					throw new ErrorCodeException(ReflectResource.getInstance(mContext)
							.getString("evbenia_java_control_getServerTime_fail"));
				}
			}

			@Override
			public void onResponse(int state, String message, Object obj) {
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ResultWrapper<ServerTimeInfo> wrapper = (ResultWrapper<ServerTimeInfo>) obj;
					// On success the callback receives the ServerTimeInfo itself, not the wrapper
					// around it.
					callback.onActionResult(1, wrapper.getData());
				} else {
					// An empty message is replaced with the localized failure string, so the
					// callback gets readable text even when the task supplies none.
					if (TextUtils.isEmpty(message)) {
						message = ReflectResource.getInstance(mContext)
								.getString("evbenia_java_control_getServerTime_fail");

					}
					if (callback != null)
						callback.onActionResult(2, message);

				}
			}
		});
		// Uses the shared thread pool on API 11 and later so this request is not queued behind
		// other serial AsyncTasks.
		if (DeviceInfoUtil.isHoneycombOrLater())
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * Skips the cancel when there is no task or the last one has already finished.
	 */
	public void cancelTask() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
			task.onCancel();

	}
}
