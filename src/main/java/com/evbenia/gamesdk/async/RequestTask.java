/*
 * Runs one callback-supplied request off the main thread and turns its outcome into a status code
 * for the same callback. onPreExecute forwards to callback.onPreExecute, doInBackground delegates
 * to runChecks, and onPostExecute hands the code to showResult, which picks an error text and
 * calls onResponse. A cancelled task ends in onCancelled instead, so onResponse is not called for
 * it.
 */
package com.evbenia.gamesdk.async;

import android.content.Context;
import android.os.AsyncTask;

import com.evbenia.gamesdk.api.HXOSException;
import com.evbenia.gamesdk.callback.HXOSRequestCallBack;
import com.evbenia.gamesdk.model.bean.ResultWrapper;
import com.evbenia.gamesdk.utils.CheckUtil;
import com.evbenia.gamesdk.utils.ResourceUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 请求操作异步任务
 *
 */
public class RequestTask extends AsyncTask<Void, Integer, Integer> {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 回调接口
	 */
	private HXOSRequestCallBack callback;

	/**
	 * 返回数据
	 */
	private Object result;

	/**
	 * 是否取消标记
	 */
	private boolean cancelled = false;

	/**
	 * 构造方法
	 *
	 * @param context  上下文
	 * @param callback 回调接口
	 */
	public RequestTask(Context context, HXOSRequestCallBack callback) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.callback = callback;
		this.context = context;
	}

	/**
	 * 负责执行请求操作具体任务
	 * 返回 1 成功，2 请求失败，3 网络连接异常
	 */
	protected Integer runChecks(Void... param) {
		// Yields 3 when cancelled or offline before the request, 2 for an HXOSException or a
		// ResultWrapper whose state is not "0", and 1 otherwise, including when there is no
		// callback.
		Integer flag;
		try {
			if (cancelled) {
				return 3;
			}
			boolean hasConnection = CheckUtil.checkNetworkConnection(context);
			if (!hasConnection) {
				return 3;
			}
			if (callback != null) {
				result = callback.doInBackground();
				if ((result instanceof ResultWrapper) && !((ResultWrapper) result).getState().equals("0")) {
					flag = 2;
				} else {
					flag = 1;
				}
			} else {
				flag = 1;
			}
		} catch (HXOSException e) {
			flag = 2;
		}
		return flag;
	}

	/**
	 * 执行结果回调
	 *
	 * @param result 请求具体执行结果
	 */
	protected void showResult(Integer result) {
		super.onPostExecute(result);
		String errMsg = "";
		int operResult = 0;
		if (result == 1) {
			operResult = 1;
		} else if (result == 2) {
			operResult = 2;
			errMsg = ResourceUtil.getString(context, "evbenia_jhjava_net_err");
			// A ResultWrapper result replaces the generic network error text with its own message.
			if (this.result != null && this.result instanceof ResultWrapper) {
				errMsg = ((ResultWrapper) this.result).getErrcMsg();
			}
		} else if (result == 3) {
			operResult = 3;
			errMsg = ResourceUtil.getString(context, "evbenia_jhjava_connect_err");
		}
		if (callback != null) {
			callback.onResponse(operResult, errMsg, this.result);
		}
	}

	/**
	 * 取消操作
	 */
	public void cancelTask() {
		this.cancelled = true;
		// The flag is checked at the start of runChecks; cancel(true) also interrupts a running
		// background thread and routes completion to onCancelled.
		this.cancel(true);
	}

	/**
	 * 任务取消回调
	 */
	protected void handleCancelled(Integer result) {
		cancelled = true;
		super.onCancelled(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected void onCancelled() {
		cancelled = true;
		super.onCancelled();
	}

	@Override
	protected Integer doInBackground(Void... param) {
		return runChecks(param);
	}

	@Override
	protected void onCancelled(Integer result) {
		handleCancelled(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}
}
