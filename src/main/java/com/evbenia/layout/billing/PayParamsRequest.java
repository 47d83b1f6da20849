/*
 * Fetches the pay parameters for an order on a background PayParamsTask and forwards the raw reply
 * to the caller. requestParams stores the callback, cancels any unfinished task, then runs
 * ApiClient.createPayOrder with the requested response class. onResponse passes the result code on
 * unchanged with the result, or with the message when the result is null.
 */
package com.evbenia.layout.billing;

import android.content.Context;
import android.os.AsyncTask;

import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.bean.PayInfoWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.task.PayParamsTask;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 发送下单请求
 */
public class PayParamsRequest extends ActionBase{
	private PayParamsTask task;
	private ActionCallBack callBack;
	
	public PayParamsRequest(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * @Method: requestParams 
	 * @Description: 发送请求
	 * @param responseClass 服务端返回的数据类型
	 * @param callBack 回调
	 */
	public void requestParams(final PayInfoWrapper payInfo, final Class<?> responseClass, ActionCallBack callBack) {
		// Read from the field when the reply arrives, so a later call on the same instance also
		// receives the earlier reply.
		this.callBack = callBack;
		cancelTask(); // 先取消之前的请求
		RequestCallBack requestCallBack = new RequestCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onResponse(int resultCode, String msg, Object result) {
				if (PayParamsRequest.this.callBack != null) {
					// e.g. a reply with code 6, a null result and message "x" reaches the callback
					// as (6, "x").
					PayParamsRequest.this.callBack.onActionResult(resultCode, result == null ? msg : result);
				}
			}
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Object doInBackground() throws ErrorCodeException {
				Object gson = null;
				try {
					gson = ApiClient.createPayOrder(responseClass, payInfo);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception becomes an ErrorCodeException carrying the localized text for
					// evbenia_java_control_getparams_fail.
					throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_getparams_fail"));
				}
				return gson;
			}
		};
		
		task = new PayParamsTask(mContext, requestCallBack);
		// From Honeycomb on, execute runs tasks one at a time, so the thread pool executor lets
		// this request run alongside others.
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
		
	}
	
	public void cancelTask() {
		// Does nothing before the first request or once the task has finished.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}
}
