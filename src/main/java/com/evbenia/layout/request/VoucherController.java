/*
 * Fetches a list of payment vouchers for a session and returns it through an ActionCallBack.
 * getVouchers stores the callback, cancels any unfinished earlier task and runs a RequestTask.
 * That task calls ApiClient.fetchServerDetail with the session and a
 * ResultWrapper<ArrayList<PayVoucher>> type. The callback receives one of three results: 1 with
 * the list, 1 with null when the wrapper is missing or its state is not "0", or 2 with the task's
 * message.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.PayVoucher;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fetches payment vouchers.
 * 
 */
public class VoucherController extends ActionBase {
	private RequestTask task;
	/**
	 * Read through VoucherController.this in onResponse, so a later getVouchers call replaces the
	 * callback an earlier request reports to.
	 */
	private ActionCallBack callback;

	public VoucherController(Context context) {
		super(context);
	}

	public void getVouchers(final String session, String language,
			ActionCallBack callback) {
		this.callback = callback;
		cancelTask();
		task = new RequestTask(mContext, new RequestCallBack() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public Object doInBackground() throws ErrorCodeException {
				try {
					Type type = new TypeToken<ResultWrapper<ArrayList<PayVoucher>>>() {
					}.getType();
					Object obj = ApiClient.fetchServerDetail(type, session);
					return obj;
				} catch (Exception e) {
					// Every exception becomes an ErrorCodeException carrying the localized
					// voucher-failure text.
					throw new ErrorCodeException(ReflectResource.getInstance(mContext)
							.getString("evbenia_java_control_getvoucher_fail"));
				}
			}

			@Override
			public void onResponse(int state, String message, Object obj) {
				// A task success (state 1) is split further by the wrapper's own state, and only
				// "0" yields the list. A null wrapper or any other state gives 1 with null data,
				// so callers must handle a null list even when the state is 1.
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ResultWrapper<ArrayList<PayVoucher>> wrapper = (ResultWrapper<ArrayList<PayVoucher>>) obj;
					// Normal processing
					if (wrapper != null && wrapper.getState().equals("0")) {
						if (VoucherController.this.callback != null) {
							VoucherController.this.callback.onActionResult(
									1, wrapper.getData());
						}else {
							if (wrapper.getData().size() > 0) {

							}
						}
					} else {
						// This is the branch for a missing wrapper or a non-"0" server state,
						// reported as 1 with null data.
						if (VoucherController.this.callback != null)
							VoucherController.this.callback.onActionResult(
									1, null);
					}

				} else {

					// The failure message is passed through as it is, with no localized fallback,
					// so it may be empty.
					if (VoucherController.this.callback != null)
						VoucherController.this.callback.onActionResult(2,
								message);
				}
			}
		});
		// Uses the thread pool executor on API 11 and later, and plain execute before that.
		if (DeviceInfoUtil.isHoneycombOrLater())
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * Cancels only a task that exists and has not finished.
	 */
	public void cancelTask() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
			task.onCancel();

	}
}
