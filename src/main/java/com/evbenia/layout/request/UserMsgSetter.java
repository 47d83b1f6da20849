/*
 * Sends a nickname, birthday and image string to ApiClient.updateUserProfile on a background
 * RequestTask and reports the outcome through an ActionCallBack. submitUserMsg saves the callback,
 * cancels any unfinished earlier task and starts a new one, and onResponse reads the saved
 * callback when the reply arrives. Success gives code 1 and null. Failure shows no toast; it
 * passes code 2 and the error text, the server message or a localized fallback, so the caller
 * decides how to display it.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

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
 * 用户信息更改类
 *
 */
public class UserMsgSetter extends ActionBase {

    /**
     * Written by each submitUserMsg call and read in onResponse, so it always reflects the latest
     * request.
     */
    private ActionCallBack callback;

    private RequestTask task;

    public UserMsgSetter(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so the print never happens; the class reference is all
        // that remains.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }


    public void submitUserMsg(final ActionCallBack callback,final String nickName, final String birthday, final String image) {
        this.callback = callback;
        // Done before task is replaced, since the earlier task is unreachable once the field
        // changes.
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
                    // ResultWrapper<String> is captured at runtime by the TypeToken subclass and
                    // used to parse the reply.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }
                    }.getType();
                    return ApiClient.updateUserProfile(type, nickName, birthday, image);
                } catch (Exception e) {
                    // The original exception is printed here because the ErrorCodeException thrown
                    // next carries only the localized message.
                    e.printStackTrace();
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_change_usermsg_fail"));
                }

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int responseType, String msg, Object data) {
                // A responseType of 1 is the success case; other values fall to the error path.
                if (responseType == 1) {
                    ResultWrapper wrapper = (ResultWrapper) data;
                    UserMsgSetter.this.callback.onActionResult(1,null);

                } else {
                    String errorMsg;
                    // An absent server message, null or "", is replaced by the localized user-info
                    // failure string.
                    if (TextUtils.isEmpty(msg)) {
                        errorMsg = ReflectResource.getInstance(mContext).getString("evbenia_java_control_change_usermsg_fail");
                    } else {
                        errorMsg = msg;
                    }
                    if (UserMsgSetter.this.callback == null){
                        return;
                    }
                    UserMsgSetter.this.callback.onActionResult(2,errorMsg);

                }
            }
        });

        // The thread pool executor keeps this request from waiting behind the serial queue that
        // execute() uses for AsyncTasks from Honeycomb on.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }


    public void cancelPendingRequest() {
        // Cancels only a PENDING or RUNNING task; a null or finished one is ignored.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
