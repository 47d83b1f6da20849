/*
 * Retrieves a list of GearInfo from ApiClient.fetchServerList on a background task and delivers it
 * to an ActionCallBack. getGear replaces the stored callback, cancels any pending task and starts
 * a new RequestTask. onResponse turns state 1 into code 1 with the list. Any other state becomes
 * code 2 with the received message, or the localized failure text when that message is empty.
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
import com.evbenia.layout.bean.GearInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取档位列表
 */
public class GetGearControl extends ActionBase {
    /**
     * Holds the most recent request so a new getGear call or cancelRequest can stop it.
     */
    private RequestTask task;
    private ActionCallBack callback;

    public GetGearControl(Context context) {
        super(context);
    }

    public void getGear(ActionCallBack callBack) {
        this.callback = callBack;
        // Order matters: cancelling after reassigning task would cancel the new request instead of
        // the old one.
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // The nested generic ResultWrapper<ArrayList<GearInfo>> needs a TypeToken
                    // because a class literal cannot carry type arguments.
                    Type type = new TypeToken<ResultWrapper<ArrayList<GearInfo>>>() {
                    }
                            .getType();
                    ResultWrapper<ArrayList<GearInfo>> response = ApiClient.fetchServerList(type);
                    return response;
                } catch (Exception e) {
                    // The stack trace is printed before the exception is replaced, and it is the
                    // only record of the original cause.
                    e.printStackTrace();
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).
                            getString("evbenia_java_control_get_gear_fail"));
                }

            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int state, String msg,
                                   Object object) {
                if (state == 1) {
                    // Unchecked cast that depends on doInBackground returning this wrapper type.
                    ResultWrapper<ArrayList<GearInfo>> response = (ResultWrapper<ArrayList<GearInfo>>) object;
                    if (callback != null) {
                        // The list may be null or empty; it is passed on without checking.
                        callback.onActionResult(1, response.getData());
                    }
                } else {
                    // Uses the same string as the doInBackground failure, so callers see one
                    // failure text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ReflectResource.getInstance(mContext).
                                getString("evbenia_java_control_get_gear_fail");
                    }
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                }
            }

        });
        // Uses the thread pool on Honeycomb and later so this request is not queued behind serial
        // tasks.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // Null or finished tasks need no cancelling.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
