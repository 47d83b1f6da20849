/*
 * Fetches one page of feedback records and passes the parsed RecordInfoList to an ActionCallBack.
 * getFeedbackList first cancels any unfinished task, so only the latest page request stays active.
 * It then checks for a context and runs ApiClient.fetchAnswerList on a background RequestTask.
 * Result code 1 carries the list. Code 2 carries null for a missing payload, or the task's message
 * on failure.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.RecordInfoList;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

public class GetFeedbackListControl extends ActionBase {
    // 问题列表
    private RequestTask task;
    /**
     * This is read when the response arrives, so it is always the callback from the most recent
     * call.
     */
    private ActionCallBack callback;

    public GetFeedbackListControl(Context context) {
        super(context);
    }

    /**
     * The four query values are forwarded as strings without validation; for example, curPage "1",
     * nPerPage "20" and reverse "1" go to the API unchanged.
     */
    public void getFeedbackList(final String curPage, final String nPerPage,
                                final String filterType,
                                final String reverse,
                                ActionCallBack callBack) {
        this.callback = callBack;
        cancelRequest();
        // With no context, a non-null callback gets code 2 with a text naming this class, and the
        // method returns before any task is built.
        if (mContext == null) {
            if (callback != null) {
                callback.onActionResult(2,
                        "GetFeedbackListControl:context is null");
                return;
            }
        }
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // The TypeToken subclass preserves ResultWrapper<RecordInfoList> for parsing
                    // despite type erasure.
                    Type type = new TypeToken<ResultWrapper<RecordInfoList>>() {
                    }
                            .getType();
                    ResultWrapper<RecordInfoList> response = ApiClient.fetchAnswerList(type,curPage,nPerPage,
                            filterType,reverse);
                    return response;
                } catch (Exception e) {
                    // Any failure in the call or the parsing is reported with the localized
                    // record-loading failure text.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).
                            getString("evbenia_java_control_record_fail"));
                }
            }

            @Override
            public void onResponse(int state, String msg, Object object) {
                if (state == 1) {
                    ResultWrapper<RecordInfoList> response = (ResultWrapper<RecordInfoList>) object;
                    // A successful state with a null payload is reported as code 2 with null
                    // rather than as an empty list.
                    if (response.getData() != null) {
                        if (callback != null) {
                            callback.onActionResult(1, response.getData());
                        }
                    } else {
                        if (callback != null) {
                            callback.onActionResult(2, null);
                        }
                    }

                } else {
                    // The task's message is passed through as the failure detail and may itself be
                    // null or empty.
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                }
            }

        });
        // The pool executor lets this run in parallel with other AsyncTasks instead of on the
        // default serial queue.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // Only a task that exists and has not finished is cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
