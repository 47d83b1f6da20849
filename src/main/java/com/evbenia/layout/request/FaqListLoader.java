/*
 * Sends a reply to a feedback item in the background and reports only the outcome to one
 * ActionCallBack. submitAnswer cancels any unfinished request, then runs a RequestTask whose
 * background step calls ApiClient.submitAnswer with the item id and answer. onResponse reports
 * code 1 with no data on success, or code 2 with the error text otherwise.
 */
package com.evbenia.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.FaqInfoList;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * 提交对反馈的回复
 *
 */
public class FaqListLoader extends ActionBase {

    private RequestTask requestTask;
    private ActionCallBack callback;

    public FaqListLoader(Context context) {
        super(context);
    }

    public void submitAnswer(final String id, final String answer, final ActionCallBack callback) {
        this.callback = callback;
        // A new submission cancels the previous unfinished one on this instance.
        cancelTask();
        final RequestCallBack requestCallBack = new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    Type type = new TypeToken<ResultWrapper<FaqInfoList>>() {
                    }.getType();
                    return ApiClient.submitAnswer(type, id, answer);
                } catch (Exception e) {
                    // Any exception is replaced by an ErrorCodeException carrying the localized
                    // reply-failure string.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_feedback_reply_fail"));
                }
            }

            @Override
            public void onResponse(int errorCode, String error, Object result) {
                // The parsed FaqInfoList response is not passed on, only the outcome; with a null
                // callback both branches return without doing anything.
                if (errorCode == 1) {
                    if (callback == null) {
                        return;
                    }
                    callback.onActionResult(1, null);
                } else {
                    if (callback == null) {
                        return;
                    }
                    callback.onActionResult(2, error);
                }
            }
        };

        requestTask = new RequestTask(mContext, requestCallBack);

        // Newer devices use the shared thread-pool executor; older ones call execute().
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(RequestTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        // onCancel runs only for an existing task that has not finished.
        if (requestTask != null && requestTask.getStatus() != RequestTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
