/*
 * Checks a phone verification code with the server and reports the verdict to an ActionCallBack.
 * verifyPhoneCode copies phone, code and area number into fields, keeps the callback, hands any
 * unfinished earlier task to cancelTask, then starts a RequestTask. The task's background step
 * reads those fields to call the API. Its response step reports code 1 on success, or shows a
 * toast and reports code 2 on failure, with null as the result object in both cases.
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

public class PhoneCodeAction extends ActionBase {
    private ActionCallBack callback;
    private RequestTask task;
    /**
     * phone, code and areaNum are overwritten on every verifyPhoneCode call; the background step
     * reads these fields, not the method arguments, so it uses whatever the latest call stored.
     */
    private String phone;
    private String code;
    private String areaNum;

    public PhoneCodeAction(Context context) {
        super(context);
    }

    public void verifyPhoneCode(final String phone, final String code, final String areaNum, ActionCallBack callback) {
        this.phone = phone;
        this.code = code;
        this.areaNum = areaNum;
        this.callback = callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // The reply is parsed as ResultWrapper<String>, though the response step never
                    // reads its data.
                    return ApiClient.verifyPhoneCode(new TypeToken<ResultWrapper<String>>() {
                            }.getType(),
                            PhoneCodeAction.this.phone, PhoneCodeAction.this.code, PhoneCodeAction.this.areaNum);
                } catch (Exception e) {
                    // Any failure is replaced by an ErrorCodeException with a fixed English
                    // message instead of a resource string.
                    throw new ErrorCodeException("get phone code fail");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultType, String errorMsg, Object object) {
                // Only code 1 counts as a passed check; every other code goes to the failure
                // branch.
                if (resultType == 1) {
                    if (PhoneCodeAction.this.callback != null) {
                        PhoneCodeAction.this.callback.onActionResult(1, null);
                    }
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        // A null or empty server message is replaced by a fixed fallback before
                        // the toast is shown.
                        errorMsg = "(D-GAME)check fail";
                    }
                    ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    // The callback gets code 2 with null, so the error text reaches the user only
                    // through the toast.
                    if (PhoneCodeAction.this.callback != null) {
                        PhoneCodeAction.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // Honeycomb or later runs the task on the shared thread pool so it does not wait behind
        // other serially queued tasks.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Does nothing when no task has been started or the last one already finished.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
