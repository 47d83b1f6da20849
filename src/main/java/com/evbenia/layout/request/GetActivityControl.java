/*
 * Fetches one page of the activity list off the main thread and reports it through an
 * ActionCallBack. getActivity stores the callback, cancels any unfinished earlier task, then
 * builds a RequestTask. The task's doInBackground calls ApiClient, and its onResponse reports
 * either code 1 with the HDList data or code 2 with an error message. The task and callback fields
 * are shared across calls, so each new call replaces both.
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
import com.evbenia.layout.bean.HDList;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * 获取活动列表
 */
public class GetActivityControl extends ActionBase {
    /**
     * Latest task started by getActivity, kept so cancelRequest can stop it before a new one
     * starts.
     */
    private RequestTask task;
    private ActionCallBack callback;

    public GetActivityControl(Context context) {
        super(context);
    }

    /**
     * pageIndex and pageSize go to the server unchanged; no range check happens here.
     */
    public void getActivity(final int pageIndex, final int pageSize, ActionCallBack callBack) {
        this.callback = callBack;
        // Runs before the new task is assigned, so it acts on the previous task, if any.
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<HDList>, which erasure would otherwise drop, so the response
                    // can be parsed into the nested type.
                    Type type = new TypeToken<ResultWrapper<HDList>>() {
                    }
                            .getType();
                    ResultWrapper<HDList> response = ApiClient.fetchActivityPage(type,pageIndex,pageSize);
                    return response;
                } catch (Exception e) {
                    // Any exception from the fetch is replaced by one carrying the localized
                    // failure text, so the original cause is not passed on.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).
                            getString("evbenia_java_control_gethuodong_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int state, String msg,
                                   Object object) {
                // Only state 1 counts as success; response.getData() is passed on even if it is
                // null.
                if (state == 1) {
                    ResultWrapper<HDList> response = (ResultWrapper<HDList>) object;
                    // Reads the field, not the parameter, so it reaches whichever callback the
                    // latest getActivity call stored.
                    if (callback != null) {
                        callback.onActionResult(1, response.getData());
                    }
                } else {
                    // Fallback so code 2 never carries an empty message.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ReflectResource.getInstance(mContext).
                                getString("evbenia_java_control_gethuodong_fail");
                    }
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                }
            }

        });
        // On Honeycomb and later, plain execute() runs AsyncTasks one at a time, so the thread
        // pool lets this request run alongside other tasks.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // A finished task is left alone; null means no request has been made yet.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
