/*
 * Requests one page of payment records filtered by a type string and returns the PayRecordList
 * through an ActionCallBack. getPayRecord records the callback, cancels any unfinished task, then
 * starts a RequestTask that calls ApiClient.fetchVoucherPage off the main thread. onResponse
 * reports code 1 with the page data on state 1. Otherwise it reports code 2 with the received
 * message, or with the localized failure text when that message is empty.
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
import com.evbenia.layout.bean.PayRecordList;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * 获取充值记录
 */
public class GetPayRecordControl extends ActionBase {
    /**
     * Latest task, checked by cancelRequest before a new one replaces it.
     */
    private RequestTask task;
    private ActionCallBack callback;

    public GetPayRecordControl(Context context) {
        super(context);
    }

    /**
     * type is a record filter sent to the server, separate from the reflection Type built inside
     * the task; page and size are sent unchanged.
     */
    public void getPayRecord(final String type, final int page, final int size, ActionCallBack
            callBack) {
        this.callback = callBack;
        // Must run before task is reassigned, or the earlier request would keep running.
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // Named type1 because type already names the string parameter captured by the
                    // anonymous class.
                    Type type1 = new TypeToken<ResultWrapper<PayRecordList>>() {
                    }.getType();
                    // The parse type comes first, then the filter string, page and size.
                    ResultWrapper<PayRecordList> response = ApiClient.fetchVoucherPage(type1, type, page, size);
                    return response;
                } catch (Exception e) {
                    // This failure text is a fixed literal, not loaded through ReflectResource
                    // like the fallback in onResponse.
                    throw new ErrorCodeException("获取充值记录失败，请稍后重试！");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int state, String msg,
                                   Object object) {
                if (state == 1) {
                    // Unchecked cast matching the wrapper type returned by doInBackground.
                    ResultWrapper<PayRecordList> response = (ResultWrapper<PayRecordList>) object;
                    if (callback != null) {
                        callback.onActionResult(1, response.getData());
                    }
                } else {
                    // The default message applies only when a failure arrives with an empty
                    // message.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ReflectResource.getInstance(mContext).
                                getString("evbenia_java_control_getrecord_fail");
                    }
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                }
            }

        });
        // Parallel execution on Honeycomb and later, with the default execute() on older releases.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // onCancel is skipped when no task exists or it has already finished.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
