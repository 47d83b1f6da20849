/*
 * Fetches area-code data from the server off the main thread and hands it to an ActionCallBack.
 * getAddData stores the callback, hands any unfinished earlier task to cancelTask, then builds a
 * RequestTask. The task's background step calls the API, and its response step reports code 1 with
 * the parsed data or code 2 with an error string. The task and callback fields are overwritten on
 * every call, so the response step always reports to the most recent caller.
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
import com.evbenia.layout.bean.AddDataInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;

public class AreaCodeListAction extends ActionBase {
    /**
     * Reassigned on each getAddData call and read back through AreaCodeListAction.this inside the
     * response step, so a reply reaches whichever callback was stored last.
     */
    private ActionCallBack callback;
    private RequestTask task;

    public AreaCodeListAction(Context context) {
        super(context);
    }

    public void getAddData(ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // The TypeToken makes the client parse the reply as
                    // ResultWrapper<AddDataInfo>, which is the type onResponse casts the result
                    // object back to.
                    return ApiClient
                            .fetchUserInfo(new TypeToken<ResultWrapper<AddDataInfo>>() {
                                    }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure of the call becomes an ErrorCodeException carrying the fail key,
                    // so the task sees a single exception type.
                    throw new ErrorCodeException("evbenia_java_control_getAreaCodeList_fail");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultType, String errorMsg, Object object) {
                // On code 1 the wrapper's data payload goes to the callback; any other code sends
                // code 2 with a message instead.
                if (resultType == 1) {
                    ResultWrapper<AddDataInfo> result = (ResultWrapper<AddDataInfo>) object;
                    AreaCodeListAction.this.callback.onActionResult(1,
                            result.getData());
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        // A null or empty message falls back to the literal key text, not a
                        // resolved string.
                        errorMsg = "evbenia_java_control_getAreaCodeList_fail";
                    }
                    if (AreaCodeListAction.this.callback != null) {
                        AreaCodeListAction.this.callback.onActionResult(2,
                                errorMsg);
                    }
                }
            }
        });
        // executeOnExecutor runs only when the helper reports Honeycomb or later; otherwise plain
        // execute() is used.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
