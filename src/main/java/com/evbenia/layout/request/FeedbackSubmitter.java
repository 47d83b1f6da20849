/*
 * Posts the user name, role id and name, server number and name, and level to
 * ApiClient.reportRoleLevel on a background RequestTask, then reports back through an
 * ActionCallBack. submit saves the callback, cancels any unfinished earlier task and starts a new
 * one, and onResponse reads the saved callback when the reply arrives. Success passes the whole
 * ResultWrapper with code 1; failure passes code 2 and null, with no toast.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;

/**
 * 上传反馈
 *
 */
public class FeedbackSubmitter extends ActionBase {
    /**
     * Overwritten by each submit call, so a reply from an earlier task that was not stopped goes
     * to the newest callback.
     */
    private ActionCallBack callback;
    private RequestTask task;

    public FeedbackSubmitter(Context context) {
        super(context);
        // The condition is always false once unboxed, so the print never runs; only the class
        // reference stays in the code.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }


    /**
     * 请求接口上传文字反馈
     */
    public void submit(final String userName, final String roleId, final String roleName, final String serverNum,
                       final String serverName, final String level, ActionCallBack callback) {
        this.callback =   callback;
        // Done before task is reassigned, because the previous task can no longer be reached after
        // that.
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
                    // getType on this TypeToken subclass yields the raw ResultWrapper type used
                    // for the reply.
                    Type type_ = new TypeToken<ResultWrapper>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }
                    }.getType();
                    return ApiClient.reportRoleLevel(type_, userName, roleId, roleName,serverNum, serverName , level);
                } catch (Exception e) {
                    // Every exception is wrapped in an ErrorCodeException carrying a localized
                    // failure string found by resource name.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_submit_fail"));
                }


            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int responseType, String msg, Object data) {
                // Success is responseType 1; the callback then receives the wrapper itself rather
                // than its data.
                if (responseType == 1) {
                    ResultWrapper wrapper = (ResultWrapper) data;
                    if (FeedbackSubmitter.this.callback == null){
                        return;
                    }
                    FeedbackSubmitter.this.callback.onActionResult(1,wrapper);
                } else {
                    // The msg argument is ignored here, so callers get only code 2 and null, with
                    // no error text.
                    if (FeedbackSubmitter.this.callback == null){
                        return;
                    }
                    FeedbackSubmitter.this.callback.onActionResult(2,null);
                }
            }
        });

        // Starting on the thread pool executor keeps this request from waiting behind other
        // AsyncTasks, which execute() runs serially from Honeycomb on.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }


    public void cancelPendingRequest() {
        // A finished task is left alone; PENDING or RUNNING ones are cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
