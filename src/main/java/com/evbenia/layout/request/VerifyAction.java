/*
 * Submits a name and ID number for real-name verification through ApiClient on a background
 * RequestTask. verify saves the callback, cancels any unfinished earlier task, then starts a new
 * one. Success reports code 1 with no data. Failure reports code 2 with an error message, which
 * falls back to a localized default.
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
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

public class VerifyAction extends ActionBase {
    private ActionCallBack callback;
    private RequestTask task;

    public VerifyAction(Context context) {
        super(context);
    }

    /**
     * The callback parameter is also stored in the field, and onResponse reads the field. A later
     * verify call therefore receives the replies of any earlier task still running.
     */
    public void verify(final ActionCallBack callback, final String name, final String idNumber) {
        this.callback = callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // ResultWrapper<String> is the declared reply shape, but only success or
                    // failure is used below.
                    return ApiClient
                            .submitRealNameAuth(new TypeToken<ResultWrapper<String>>() {
                                    }.getType(),
                                    name, idNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The caught exception is printed and then replaced by an ErrorCodeException
                    // holding the localized failure text, so the cause does not reach the
                    // callback.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_verify_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultType, String errorMsg, Object object) {
                // Code 1 marks success. The cast result is not read, and the callback gets null.
                if (resultType == 1) {
                    ResultWrapper<String> result = (ResultWrapper<String>) object;
                    VerifyAction.this.callback.onActionResult(1, null);
                } else {
                    // A null or empty server message is replaced with the "verify_fail" string
                    // resolved through ReflectResource.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = ReflectResource.getInstance(mContext).getString("evbenia_java_control_verify_fail");
                    }
                    if (VerifyAction.this.callback != null) {
                        VerifyAction.this.callback.onActionResult(2, errorMsg);
                    }
                }
            }
        });
        // executeOnExecutor is available only from API 11. There it runs on the shared pool
        // instead of the serial default.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        // This skips tasks that were never created or have already finished, so it can be called
        // at any time.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
