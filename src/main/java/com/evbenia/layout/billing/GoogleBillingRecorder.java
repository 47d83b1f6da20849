/*
 * Reports a Google billing record, made of an order number, order id and signature, to the server
 * on a background task and passes the outcome to an optional ActionCallBack. saveGoogleOrder first
 * cancels any unfinished earlier request, then starts a RequestTask that calls
 * ApiClient.uploadGoogleOrder and maps the result code to 1 or 2. The single task field is shared
 * with cancelRequest, so only the latest request is tracked.
 */
package com.evbenia.layout.billing;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;

/**
 * Google billing 记录上报
 */

public class GoogleBillingRecorder extends ActionBase {

    private RequestTask task;

    public GoogleBillingRecorder(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 将 Google 支付记录上报服务器
     */
    public void saveGoogleOrder( final String orderNo, final String orderId, final String orderSign, final ActionCallBack callback) {
        // 取消上一次未完成的请求
        cancelRequest();
        // The anonymous callback captures orderNo, orderId, orderSign and callback, so the Java
        // language requires them to be final or effectively final.
        task = new RequestTask(mContext, new RequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // The TypeToken subclass keeps the full generic type ResultWrapper<String>,
                    // which erasure would drop from a plain Class object.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }
                    }.getType();
                    return ApiClient.uploadGoogleOrder(type, orderNo, orderId, orderSign);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the upload is printed and replaced by an
                    // ErrorCodeException with a fixed message.
                    throw new ErrorCodeException("Google billing 保存记录失败！");

                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                // Only code 1 counts as success and reports (1, "SUCCESS"); any other code reports
                // 2 with msg. Both branches skip the callback when it is null.
                if (code == 1) {
                    ResultWrapper<String> data = (ResultWrapper<String>) response;
                    if (callback != null)
                        callback.onActionResult(1, "SUCCESS");
                } else {
                    if (callback != null)
                        callback.onActionResult(2, msg);

                }
            }
        });
        // On the pool executor this task can run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelRequest() {
        // A null task means nothing has started yet, and a finished task is left alone.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
