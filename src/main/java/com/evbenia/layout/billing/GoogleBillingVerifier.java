/*
 * Sends a Google Play purchase to the server for verification on a background task and reports the
 * outcome to an ActionCallBack. verifyGoogleBilling first cancels any unfinished task held in the
 * task field. It then builds a RequestCallBack whose doInBackground calls
 * ApiClient.verifyGooglePurchase and whose onResponse turns the reply into code 1 with the pay
 * state, or code 2 with the message. Only the latest task is kept, so cancelTask reaches the most
 * recent request alone.
 */
package com.evbenia.layout.billing;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.callback.GoogleBillingCallBackInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;

/**
 * 发送给服务端调验证 Google 支付
 */
public class GoogleBillingVerifier extends ActionBase{
	private RequestTask task;
	
	public GoogleBillingVerifier(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so this block never runs; it only references
		// AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/** 
	 * @Method: verifyGoogleBilling 
	 * @Description: 发送给服务端校验
	 * @param callBack 回调
	 */
	public void verifyGoogleBilling(final ActionCallBack callBack, final String orderId, final String packageName, 
			final String productId, final String productToken,final String purchaseToken,final String userName, final String extra) {
		cancelTask(); // 先取消之前的请求
		RequestCallBack requestCallBack = new RequestCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onResponse(int resultCode, String msg, Object result) {
				// Code 1 counts as success and yields the pay state from the wrapper's data, or an
				// empty string when the data is null; any other code goes on as 2 with the
				// message.
				if (resultCode == 1) { // 提交成功
					@SuppressWarnings("unchecked")
					ResultWrapper<GoogleBillingCallBackInfo> wrapper = (ResultWrapper<GoogleBillingCallBackInfo>) result;
					GoogleBillingCallBackInfo info = wrapper.getData();
					callBack.onActionResult(1, info != null ? info.getPayState() : "");
				} else { // 提交失败
					if (callBack != null) {
						callBack.onActionResult(2, msg);
					}
				}
			}
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Object doInBackground() throws ErrorCodeException {
				Object gson = null;
				try {
					// The anonymous TypeToken subclass hands ApiClient the full generic type
					// ResultWrapper<GoogleBillingCallBackInfo> rather than the erased
					// ResultWrapper.
					Type type = new TypeToken<ResultWrapper<GoogleBillingCallBackInfo>>() {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}
					}.getType();
					gson = ApiClient.verifyGooglePurchase(type, orderId, packageName, productId, productToken, purchaseToken,userName, extra);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the call is rethrown as one ErrorCodeException with a
					// fixed message, so the cause only reaches the stack trace printed above.
					throw new ErrorCodeException("Google billing 支付结果上传提交服务端验证失败！");
				}
				return gson;
			}
		};
		
		task = new RequestTask(mContext, requestCallBack);
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
		// executor is used to let this request run alongside other tasks.
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}
	
	public void cancelTask() {
		// Only an unfinished task is cancelled; with no task yet, or a finished one, this does
		// nothing.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}
}
