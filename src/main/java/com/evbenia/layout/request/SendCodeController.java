/*
 * Sends a request for a phone verification code for a phone number and area code on a background
 * task, then reports the outcome with a toast and an ActionCallBack. sendCode stores its arguments
 * in fields and cancels any unfinished earlier request. It then builds a RequestTask whose
 * callback calls ApiClient.sendSmsCode off the main thread and handles the result in onResponse.
 * The fields are read back through SendCodeController.this, so a later sendCode call overwrites
 * the values that an earlier task reads. The callback gets 1 on success and 2 on failure, each
 * with null data.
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
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * Requests a phone verification code.
 */
public class SendCodeController extends ActionBase {
	/**
	 * Holds the most recent request so that cancelTask can reach it before a new one replaces it.
	 */
	private RequestTask task;
	private String phoneNumber;
	private String areaCode;
	private ActionCallBack callback;

	public SendCodeController(Context context) {
		super(context);
	}

	public void sendCode(String phoneNumber, String areaCode,
			ActionCallBack callback) {
		this.phoneNumber = phoneNumber;
		this.areaCode = areaCode;
		this.callback = callback;
		// Cancels the previous unfinished request before the field is reassigned, so the earlier
		// task is not dropped without being cancelled.
		cancelTask();
		task = new RequestTask(mContext, new RequestCallBack() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public Object doInBackground() throws ErrorCodeException {
				try {
					// The anonymous TypeToken subclass captures the full generic type
					// ResultWrapper<String>, which a plain class literal cannot express, and
					// passes it to ApiClient.
					Type type = new TypeToken<ResultWrapper<String>>() {
					}.getType();
					Object obj = ApiClient.sendSmsCode(type, SendCodeController.this.phoneNumber,
							SendCodeController.this.areaCode);
					return obj;
				} catch (Exception e) {
					// Any failure, whether from the network or from parsing, becomes an
					// ErrorCodeException with a fixed English message, and the original exception
					// is not kept.
					throw new ErrorCodeException(
							"get phone code fail");
				}
			}

			@Override
			public void onResponse(int state, String message, Object obj) {
				// State 1 counts as success: a localized success toast is shown and the callback
				// gets 1 with no data.
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ResultWrapper<String> wrapper = (ResultWrapper<String>) obj;
					ToastUtil.showToast(mContext, ReflectResource
							.getInstance(mContext).getString("evbenia_java_hint_sendcode_success"),
							Toast.LENGTH_SHORT);
					if (SendCodeController.this.callback != null)
						SendCodeController.this.callback.onActionResult(
								1, null);
				} else {
					// A null or empty message falls back to the localized failure string, so the
					// toast has text to show.
					if (TextUtils.isEmpty(message)) {
						message = ReflectResource.getInstance(mContext)
								.getString("evbenia_java_hint_sendcode_fail");
					}
					ToastUtil.showToast(mContext, message,
							Toast.LENGTH_SHORT);
					if (SendCodeController.this.callback != null)
						SendCodeController.this.callback.onActionResult(2, null);
				}
			}
		});

		// On API 11 and later, AsyncTask.execute runs tasks one at a time, so the thread pool is
		// requested explicitly to let this request run alongside other tasks. Older versions
		// already run execute on a pool.
		if (DeviceInfoUtil.isHoneycombOrLater())
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * Does nothing when no request has been started or when the last one has finished, so it can
	 * be called before any request and repeatedly.
	 */
	public void cancelTask() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
			task.onCancel();

	}
}
