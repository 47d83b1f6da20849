/*
 * Fetches one page of frequently asked questions and hands the parsed FaqInfoList to an
 * ActionCallBack, with no toast. getFaq cancels any unfinished earlier task, then runs
 * ApiClient.fetchQuestionList on a background RequestTask with its four arguments. Result code 1
 * carries the list. Code 2 carries null when the payload is missing, or the task's message
 * otherwise.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;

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
 * 获取常见问题
 */
public class GetFaqControl extends ActionBase {
    private RequestTask task;
    private ActionCallBack callback;

    public GetFaqControl(Context context) {
        super(context);
    }

    /**
     * All paging, filter and sort values are strings passed through without parsing or range
     * checks; for example, pageNum "2" with sizePerPage "10" reaches the API exactly as given.
     */
    public void getFaq(final String pageNum, final String sizePerPage, final String filterType,
                       final String sortType, ActionCallBack callBack) {
        this.callback = callBack;
        // This stops an unfinished earlier page request before the task field is overwritten.
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    Type type = new TypeToken<ResultWrapper<FaqInfoList>>() {
                    }.getType();
                    ResultWrapper<FaqInfoList> response = ApiClient.fetchQuestionList(type, pageNum,
                            sizePerPage, filterType, sortType);
                    return response;
                } catch (Exception e) {
                    // Every exception from the fetch or the parsing becomes an ErrorCodeException
                    // with the localized FAQ failure text.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).
                            getString("evbenia_java_control_getfaq_fail"));
                }
            }

            @Override
            public void onResponse(int state, String msg, Object object) {
                if (state == 1) {
                    ResultWrapper<FaqInfoList> response = (ResultWrapper<FaqInfoList>) object;
                    // A success state with no data is still reported as failure, with null instead
                    // of a message, so callers can tell it apart from a task error.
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
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                }
            }

        });
        // Using the shared thread pool keeps this request from waiting behind other AsyncTasks.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // A finished task needs no cancelling; only an unfinished one gets onCancel.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
