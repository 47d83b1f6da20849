/*
 * Claims a gift by id in the background, shows a toast when the claim fails and notifies an
 * ActionCallBack. receiveGift stores the callback, cancels any unfinished earlier task and starts
 * a RequestTask. That task's RequestCallBack calls the claim API in doInBackground and handles the
 * reply in onResponse. Since both fields are overwritten on each call, only the latest claim is
 * tracked and every reply uses the latest callback.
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
import com.ylwl.fixpatch.AntilazyLoad;

public class ReceiveGiftAction extends ActionBase {
	private RequestTask requestTask;
	private ActionCallBack callback;

	public ReceiveGiftAction(Context context) {
		super(context);
		// Never runs; only references AntilazyLoad for the fix-patch loader.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Success gives code 1 with the String payload; failure toasts the reason and gives code 2
	 * with null.
	 */
	public void receiveGift(final int id, ActionCallBack callback) {
		this.callback = callback;
		this.cancelTask();
		this.requestTask = new RequestTask(this.mContext, new RequestCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			public Object doInBackground() throws ErrorCodeException {
				try {
					// The TypeToken subclass keeps ResultWrapper<String> available at runtime for
					// parsing.
					return ApiClient.claimGift(new TypeToken<ResultWrapper<String>>() {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}
					}.getType(), id);
				} catch (Exception e) {
					// Any exception becomes an ErrorCodeException with the claim-fail resource
					// string; the cause is discarded.
					throw new ErrorCodeException(ReflectResource.getInstance(ReceiveGiftAction.this.mContext)
							.getString("evbenia_java_control_gift_lingqu_fail"));
				}
			}

			public void onPreExecute() {
			}

			public void onResponse(int code, String message, Object result) {
				if (code == 1) {
					ResultWrapper wrapper = (ResultWrapper) result;
					if (ReceiveGiftAction.this.callback != null) {
						ReceiveGiftAction.this.callback.onActionResult(1, wrapper.getData());
					}
				} else {
					String errorMessage;
					// A null or "" message falls back to that string, so the toast always has
					// text.
					if (TextUtils.isEmpty(message)) {
						errorMessage = ReflectResource.getInstance(ReceiveGiftAction.this.mContext)
								.getString("evbenia_java_control_gift_lingqu_fail");
					} else {
						errorMessage = message;
					}

					ToastUtil.showToast(ReceiveGiftAction.this.mContext, errorMessage, Toast.LENGTH_SHORT);
					if (ReceiveGiftAction.this.callback != null) {
						ReceiveGiftAction.this.callback.onActionResult(2, null);
					}
				}

			}
		});
		// On Honeycomb and later the thread pool is chosen explicitly to avoid the serial default.
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			this.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			this.requestTask.execute(new Void[0]);
		}

	}

	public void cancelTask() {
		// Only an unfinished task is cancelled; a null or finished task is ignored.
		if (this.requestTask != null && this.requestTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.requestTask.onCancel();
		}

	}
}
