/*
 * Fetches one page of the game gift list and hands it to an ActionCallBack. getGiftList cancels
 * any unfinished request, then runs a RequestTask with a RequestCallBack. Its doInBackground calls
 * ApiClient.fetchGiftPage, and its onResponse turns the outcome into either code 1 with the page
 * data or code 2 with an error message.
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
import com.evbenia.layout.bean.GameGiftList;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class GiftListAction extends ActionBase {
	private RequestTask requestTask;
	private ActionCallBack callback;

	public GiftListAction(Context context) {
		super(context);
		// Never runs; only references AntilazyLoad for the fix-patch loader.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * page and limit are final so the anonymous request callback can capture them.
	 */
	public void getGiftList(final int page, final int limit, ActionCallBack callback) {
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
					// The anonymous TypeToken subclass keeps the full generic type
					// ResultWrapper<GameGiftList>, so the response can be parsed into that shape
					// instead of a raw type.
					return ApiClient.fetchGiftPage(new TypeToken<ResultWrapper<GameGiftList>>() {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}
					}.getType(), page, limit);
				} catch (Exception e) {
					// Any exception from the fetch, checked or unchecked, becomes an
					// ErrorCodeException carrying the localized gift-list failure string.
					throw new ErrorCodeException(ReflectResource.getInstance(GiftListAction.this.mContext)
							.getString("evbenia_java_control_giftlist_fail"));
				}
			}

			public void onPreExecute() {
			}

			public void onResponse(int code, String message, Object result) {
				if (code == 1) {
					ResultWrapper wrapper = (ResultWrapper) result;
					if (GiftListAction.this.callback != null) {
						// Only the wrapper's data reaches the caller, not the wrapper itself.
						GiftListAction.this.callback.onActionResult(1, wrapper.getData());
					}
				} else {
					String errorMessage;
					// A null or empty message falls back to the same localized failure string used
					// for exceptions.
					if (TextUtils.isEmpty(message)) {
						errorMessage = ReflectResource.getInstance(GiftListAction.this.mContext)
								.getString("evbenia_java_control_giftlist_fail");
					} else {
						errorMessage = message;
					}

					if (GiftListAction.this.callback != null) {
						GiftListAction.this.callback.onActionResult(2, errorMessage);
					}
				}

			}
		});
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			this.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			this.requestTask.execute(new Void[0]);
		}

	}

	public void cancelTask() {
		// onCancel is only called on a task that exists and is not FINISHED; an action that never
		// started a request is left alone.
		if (this.requestTask != null && this.requestTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.requestTask.onCancel();
		}

	}
}
