/*
 * Asks the server to send a verification code to an email address and reports the result through a
 * toast and an ActionCallBack. getCode stores the email and callback in fields, cancels any
 * unfinished earlier task, then builds and starts a RequestTask. The RequestTask calls ApiClient
 * in the background and handles the outcome in onResponse. Because both values are fields, the
 * running task reads whatever the most recent getCode call stored.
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

import java.lang.reflect.Type;

/**
 * 获取验证码
 */
public class GetCodeControl extends ActionBase {
    private RequestTask task;
    private ActionCallBack callback;
    private String email;

    public GetCodeControl(Context context) {
        super(context);
    }

    public void getCode(String email, ActionCallBack callBack) {
        this.email = email;
        this.callback = callBack;
        // This runs before the task field is reassigned, because once the next statement replaces
        // it the earlier task can no longer be reached or cancelled.
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // The anonymous TypeToken subclass keeps the generic type
                    // ResultWrapper<String>, which a plain class literal would erase, so the
                    // response can be parsed into that shape.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }
                            .getType();
                    ResultWrapper<String> response = ApiClient.sendEmailCode(type, GetCodeControl.this.email);
                    return response;
                } catch (Exception e) {
                    // Any exception, not only a network error, becomes an ErrorCodeException
                    // carrying the localized failure text looked up by key.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).
                            getString("evbenia_java_control_getcode_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int state, String msg,
                                   Object object) {
                // State 1 counts as success and gives callback code 1 with no data; every other
                // state gives code 2.
                if (state == 1) {
                    ResultWrapper<String> response = (ResultWrapper<String>) object;
                    // A duration of 0 equals Toast.LENGTH_SHORT, the same length the failure
                    // branch names.
                    ToastUtil.showToast(mContext,
                            ReflectResource.getInstance(mContext).
                                    getString("evbenia_java_control_getcode_success"),
                            0);
                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    // A null or empty message falls back to the localized failure text, so the
                    // toast is never blank.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ReflectResource.getInstance(mContext).
                                getString("evbenia_java_control_getcode_fail");
                    }
                    ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }

        });
        // executeOnExecutor on the shared pool lets this task run alongside other AsyncTasks
        // instead of queuing behind them; the other branch uses plain execute().
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // Only an unfinished task is passed to onCancel; a finished one is left alone.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
