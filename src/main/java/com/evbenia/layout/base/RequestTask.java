/*
 * Runs one RequestCallBack through an AsyncTask: its onPreExecute on the main thread, its
 * doInBackground on a worker thread, then onResponse back on the main thread with code 1, 2 or 3.
 * The worker stores the result and error text in fields that onPostExecute reads afterward.
 * Cancelling, through onCancel() or the framework, sets a flag that suppresses the final callback.
 */
package com.evbenia.layout.base;

import android.content.Context;
import android.os.AsyncTask;

import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.CheckUtil2;
import com.raldanor.resloader.ReflectResource;

/**
 * 请求操作异步任务：回调 1 成功，2 请求失败(服务端信息或异常信息)，3 网络连接异常
 */
public class RequestTask extends AsyncTask<Void, Integer, Integer> {
	private Context context;
	private RequestCallBack callback;
	private Object result;
	private String errMsg = "";
	private boolean cancelled = false;

	public RequestTask(Context context, RequestCallBack callback) {
		this.context = context;
		this.callback = callback;
	}

	/** 视为成功的 state */
	protected String getType() {
		return "0";
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// With no network or an early cancel, code 3 is returned without calling the callback's
		// doInBackground. With no callback the task reports 1, but nobody receives it.
		if (cancelled || !CheckUtil2.isNetworkAvailable(context)) {
			return 3;
		}
		if (callback == null) {
			return 1;
		}
		try {
			result = callback.doInBackground();
		} catch (ErrorCodeException e) {
			errMsg = e.getMessage();
			return 2;
		}
		// A ResultWrapper whose state differs from getType() is a server failure, and its errcMsg
		// becomes the message. Example: state "1" against the default "0" returns 2. A result that
		// is not a ResultWrapper counts as success.
		if (result instanceof ResultWrapper && !getType().equals(((ResultWrapper) result).getState())) {
			errMsg = ((ResultWrapper) result).getErrcMsg();
			return 2;
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer code) {
		if (code == 3) {
			// The code 3 text is loaded here on the main thread from the resource package,
			// replacing any earlier errMsg.
			errMsg = ReflectResource.getInstance(context, false).getString("evbenia_java_tip_connect_fail");
		}
		if (callback != null && !cancelled) {
			// Code 1 always carries an empty message. For code 3, result is null, because the
			// callback never ran.
			callback.onResponse(code, code == 1 ? "" : errMsg, result);
		}
	}

	@Override
	protected void onCancelled() {
		cancelled = true;
	}

	/** 取消任务，之后不再回调 */
	public void onCancel() {
		// The flag is set before cancel(true), so a worker that has not started returns 3 at once
		// and no response callback follows.
		cancelled = true;
		cancel(true);
	}
}
