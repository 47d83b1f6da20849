/*
 * Loads a single feedback record by id in the background and hands it to an ActionCallBack.
 * getFeedback saves the callback and cancels an unfinished earlier task before creating a new
 * RequestTask. The task fetches the record through ApiClient, and onResponse reports code 1 with
 * the RecordInfo or code 2 otherwise. A successful response without data is also reported as code
 * 2, with a null message.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.RecordInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * 获取单个工单
 */
public class GetFeedbackControl extends ActionBase {
    /**
     * Most recent request, replaced on each getFeedback call.
     */
    private RequestTask task;
    private ActionCallBack callback;

    public GetFeedbackControl(Context context) {
        super(context);
    }

    /**
     * feedbackId is sent to the server as given; a null or empty id is not rejected here.
     */
    public void getFeedback(final String feedbackId,ActionCallBack callBack) {
        this.callback = callBack;
        // Called while task still points at the previous request, so only that one is cancelled.
        cancelRequest();

        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // TypeToken captures ResultWrapper<RecordInfo> with its type argument intact
                    // for parsing.
                    Type type = new TypeToken<ResultWrapper<RecordInfo>>() {
                    }.getType();
                    ResultWrapper<RecordInfo> response = ApiClient.fetchQuestionDetail(type,feedbackId);
                    return response;
                } catch (Exception e) {
                    // Whatever the failure, network or parsing, callers see only this localized
                    // message.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).
                            getString("evbenia_java_control_getfeedback_fail"));
                }
            }

            @Override
            public void onResponse(int state, String msg, Object object) {
                if (state == 1) {
                    ResultWrapper<RecordInfo> response = (ResultWrapper<RecordInfo>) object;
                    // State 1 alone is not enough for success; the record must also be present.
                    if (response.getData() != null) {
                        if (callback != null) {
                            callback.onActionResult(1, response.getData());
                        }
                    } else {
                        if (callback != null) {
                            // An empty result yields code 2 with a null message, so callers must
                            // handle a null message.
                            callback.onActionResult(2, null);
                        }
                    }
                } else {
                        // The message is forwarded as received, with no default substituted when
                        // it is empty.
                        if (callback != null) {
                            callback.onActionResult(2, msg);
                        }

                }
            }

        });
        // Uses the parallel pool on Honeycomb and later and the default execute() before that.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // Only an unfinished task gets onCancel.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
