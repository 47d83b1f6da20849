/*
 * Reuses RequestTask's flow but renumbers its codes before they reach the caller: 1 becomes 5, 2
 * becomes 6, and 3 passes through. The wrapper calls the given callback without null checks, so it
 * must be non-null.
 */
package com.evbenia.layout.task;

import android.content.Context;

import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.callback.function.RequestCallBack;

/** 获取支付参数的异步任务：回调 5 成功(返回对象)，6 失败(服务端返回或错误信息)，3 网络异常 */
public class PayParamsTask extends RequestTask {
	public PayParamsTask(Context context, final RequestCallBack callback) {
		super(context, new RequestCallBack() {
			@Override
			public void onPreExecute() {
				callback.onPreExecute();
			}

			@Override
			public Object doInBackground() throws ErrorCodeException {
				return callback.doInBackground();
			}

			@Override
			public void onResponse(int code, String msg, Object result) {
				// Example: a server state mismatch yields code 2 inside RequestTask, so the caller
				// sees 6 with errcMsg.
				callback.onResponse(code == 1 ? 5 : code == 2 ? 6 : code, msg, result);
			}
		});
	}
}
