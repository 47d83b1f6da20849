/*
 * Loads a notice and, if the user is still logged in when it arrives, either shows it in a dialog
 * or falls back to loading top content. getNotice cancels any unfinished task and runs
 * ApiClient.fetchRecommendList in the background. onResponse shows the notice only when the
 * wrapper's state is "0" and its data has a non-empty URL. Every other outcome gives the callback
 * code 2 and starts a TopContentController request with no callback. A notice that is shown never
 * invokes the callback.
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
import com.evbenia.layout.bean.NoticeInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * 获取公告
 */
public class GetNoticeControl extends ActionBase {
    private RequestTask task;
    private ActionCallBack callback;

    public GetNoticeControl(Context context) {
        super(context);
    }

    public void getNotice(ActionCallBack callBack) {
        this.callback = callBack;
        cancelRequest();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    Type type = new TypeToken<ResultWrapper<NoticeInfo>>() {
                    }
                            .getType();
                    ResultWrapper<NoticeInfo> response = ApiClient.fetchRecommendList(type);
                    return response;
                } catch (Exception e) {
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).
                            getString("evbenia_java_tip_load_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int state, String msg, Object object) {
                // If the user is no longer logged in when the response arrives, the result is
                // dropped: no callback, no dialog and no fallback.
                if (!HXGame.isLogin()) {
                    return;
                }
                if (state == 1) {
                    ResultWrapper<NoticeInfo> response = (ResultWrapper<NoticeInfo>) object;
                    // Two states must agree: task state 1 and the wrapper's own state string "0".
                    // For example, task state 1 with wrapper state "1" takes the fallback branch.
                    if (response != null && "0".equals(response.getState()) && response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())) {
                        DialogManager.getInstance().showNotice(mContext, response.getData().getUrl());
                    } else {
                        if (callback != null) {
                            callback.onActionResult(2, null);
                        }
                        // A new controller is created for each fallback; its request is not
                        // tracked by this class's cancelRequest.
                        TopContentController topContent = new TopContentController(mContext);
                        topContent.getTopContent2(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                    // A failed task takes the same fallback as an unusable notice, so top content
                    // loads either way.
                    TopContentController topContent = new TopContentController(mContext);
                    topContent.getTopContent2(null);
                }
            }

        });
        // The pool executor keeps this request from waiting behind other AsyncTasks.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * This cancels only this class's unfinished notice task; a fallback top-content request
     * already started is not affected.
     */
    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}
