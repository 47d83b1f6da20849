/*
 * Loads the carousel list for a given code in the background and reports it to an ActionCallBack.
 * getNotice saves the callback, cancels any unfinished earlier task, builds a RequestTask, and
 * starts it. Success yields code 1 with the List<Carousel>. Failure yields code 2 with null, and
 * any error message is dropped.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.Carousel;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.util.List;

public class NoticeAction extends ActionBase {
    /**
     * Shared by all calls and read when the reply arrives, so only the most recent getNotice
     * callback receives results.
     */
    private ActionCallBack callback;
    private RequestTask task;

    public NoticeAction(Context context) {
        super(context);
    }

    public void getNotice(final String code, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // 获取轮播列表
                    return ApiClient
                            .fetchCarousel(new TypeToken<ResultWrapper<List<Carousel>>>() {
                                    }.getType(),
                                    code);
                } catch (Exception e) {
                    // Any fetch or parse failure becomes an ErrorCodeException with a message
                    // looked up by key through ReflectResource.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_notice_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultType, String errorMsg, Object object) {
                // Both branches check the callback for null, so a null callback passed to
                // getNotice just discards the result.
                if (resultType == 1) {
                    ResultWrapper<List<Carousel>> result = (ResultWrapper<List<Carousel>>) object;
                    if (NoticeAction.this.callback != null) {
                        NoticeAction.this.callback.onActionResult(1, result.getData());
                    }
                } else {
                    // errorMsg is not forwarded; callers see only code 2 with no detail.
                    if (NoticeAction.this.callback != null) {
                        NoticeAction.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        // From API 11 the task goes to the shared thread pool so it can run in parallel. Older
        // versions use plain execute().
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        // Only an unfinished task is cancelled, which keeps two notice requests from running at
        // once.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
