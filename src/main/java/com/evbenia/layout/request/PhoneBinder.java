/*
 * Sends a phone bind request with the phone number, code, isUnbind flag, ignoreCode flag and area
 * number to ApiClient.bindPhone on a background RequestTask, then reports through an
 * ActionCallBack. requestPhoneBind saves the callback, cancels any unfinished earlier task and
 * starts a new one, passing all five strings through unchanged. onResponse reads the saved
 * callback when the reply arrives. Success gives the callback code 1. Failure shows a toast with
 * the server message or a localized phone-bind fallback, then gives code 2 and null.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;

/**
 * 手机绑定接口类
 */
public class PhoneBinder extends ActionBase {

    /**
     * Read by onResponse after the request completes, so a later requestPhoneBind call redirects
     * the result of an earlier one.
     */
    private ActionCallBack callback;
    private RequestTask task;

    private String bindEmail ;

    public PhoneBinder(Context context) {
        super(context);
        // Boolean.FALSE auto-unboxes to false, so this print never executes; only the class
        // reference stays in the bytecode.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 请求手机绑定
     */
    public void requestPhoneBind(final String phone, final String code, final String isUnbind,final String ignoreCode,final String areaNum,
                                  ActionCallBack callback) {
        this.callback = callback;
        // Must precede the reassignment of task, because the old task cannot be reached
        // afterwards.
        cancelPendingRequest();
        task = new RequestTask(mContext, new RequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // getType returns the raw ResultWrapper type, so the reply carries no declared
                    // payload type.
                    Type type = new TypeToken<ResultWrapper>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }
                    }.getType();
                    return ApiClient.bindPhone(type, phone, code, isUnbind, ignoreCode, areaNum);
                } catch (Exception e) {
                    // Every exception, runtime ones included, is rethrown as an ErrorCodeException
                    // with a localized message found by resource name.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_bind_success"));
                }


            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int responseType, String msg, Object data) {
                // Success is responseType 1; anything else takes the failure path below.
                if (responseType == 1) {
                    ResultWrapper wrapper = (ResultWrapper) data;

                    if (PhoneBinder.this.callback == null){
                        return;
                    }
                    PhoneBinder.this.callback.onActionResult(1,bindEmail);


                } else {
                    String errorMsg;
                    // TextUtils.isEmpty treats null and "" alike, so an absent server message is
                    // replaced by the localized phone-bind failure text.
                    if (TextUtils.isEmpty(msg)) {
                        errorMsg = ReflectResource.getInstance(mContext).getString("evbenia_java_control_bind_phone_fail");
                    } else {
                        errorMsg = msg;
                    }

                    // The toast is shown before the null check, so the user sees the error even
                    // when no callback was given.
                    ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    if (PhoneBinder.this.callback == null){
                        return;
                    }
                    PhoneBinder.this.callback.onActionResult(2,null);
                }
            }
        });

        // From Honeycomb on, execute() runs AsyncTasks serially; the thread pool executor lets
        // this request run concurrently.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }


    public void cancelPendingRequest() {
        // A task that is PENDING or RUNNING is cancelled; a finished or absent one is left as is.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
