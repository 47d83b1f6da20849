/*
 * Submits user feedback (name, type, pictures, contact, game and server ids) through
 * ApiClient.submitFeedback on a background RequestTask and reports the outcome to an
 * ActionCallBack. upload stores the callback in a field, cancels any unfinished earlier task, then
 * builds and starts a new one. The response handler reads the callback field when the response
 * arrives, so it uses whichever callback the latest upload set.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.FaqInfoList;
import com.evbenia.layout.bean.PictrueInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 上传图片类
 *
 */
public class FeedbackUploader extends ActionBase {

    /**
     * Replaced on every upload call; if it is null, the response is dropped.
     */
    private ActionCallBack callback;
    /**
     * The latest task, kept so cancelPendingRequest can stop it before a new one replaces it.
     */
    private RequestTask task;

    public FeedbackUploader(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so this block never runs; it only names AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }


    /**
     * 请求接口上传图片
     */
    public void upload(final String name,final String type, final ArrayList<PictrueInfo> pictures,final String contact ,
                       final String game_id, final String server_id, ActionCallBack callback) {
        this.callback =   callback;

        // Keeps at most one unfinished upload per instance.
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
                    // Captures the generic type ResultWrapper<FaqInfoList> so submitFeedback can
                    // parse the response into it.
                    Type type_ = new TypeToken<ResultWrapper<FaqInfoList>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }
                    }.getType();
                    return ApiClient.submitFeedback(type_, name,type,pictures,contact,game_id,server_id);
                } catch (Exception e) {
                    // Any exception is printed and replaced by an ErrorCodeException whose message
                    // is the upload-failure string looked up by resource name.
                    e.printStackTrace();
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_feedback_upload_fail"));
                }

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int responseType, String msg, Object data) {
                // A responseType of 1 is reported as result 1 with no message; any other value
                // becomes result 2 with the task's message.
                if (responseType == 1) {
                    if (FeedbackUploader.this.callback == null){
                        return;
                    }
                    FeedbackUploader.this.callback.onActionResult(1,null);
                } else {
                    if (FeedbackUploader.this.callback == null){
                        return;
                    }
                    FeedbackUploader.this.callback.onActionResult(2,msg);
                }
            }
        });

        // From Honeycomb on, AsyncTask runs tasks one at a time by default, so the thread pool
        // lets this upload run alongside other tasks.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }



    public void cancelPendingRequest() {
        // Skips a null task or one already FINISHED; a PENDING or RUNNING task gets onCancel.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
