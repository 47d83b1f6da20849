/*
 * Sends the enforced-update request on the thread pool. On status 1 with updataStatus exactly "1",
 * it shows DialogManager's update dialog and never calls the callback, so the caller's flow stops
 * there. Every other result goes to the callback with the request status and data. That includes a
 * failure status, a response of another type, and an updataStatus such as "0" or null.
 */
package com.evbenia.gamesdk.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.evbenia.gamesdk.api.HXOSException;
import com.evbenia.gamesdk.async.RequestTask;
import com.evbenia.gamesdk.callback.HXOSActionCallBack;
import com.evbenia.gamesdk.callback.HXOSRequestCallBack;
import com.evbenia.gamesdk.manager.DialogManager;
import com.evbenia.gamesdk.model.bean.UpdataResponse;
import com.evbenia.gamesdk.net.UpdateRequester;

/** 强制更新检查：需强更（updataStatus 为 "1"）时弹出更新框，否则（含请求失败）回调继续 */
public class UpdateChecker {
    private Context mContext;
    private RequestTask mTask;

    public UpdateChecker(Context context) {
        mContext = context;
    }

    public void checkUpdate(final HXOSActionCallBack callBack, final String version, final String channel) {
        mTask = new RequestTask(mContext, new HXOSRequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws HXOSException {
                try {
                    // Any request exception is wrapped as HXOSException, the only checked type
                    // doInBackground may throw.
                    return UpdateRequester.checkEnforceUpdate(UpdataResponse.class, version, channel);
                } catch (Exception e) {
                    throw new HXOSException(e);
                }
            }

            @Override
            public void onResponse(int status, String errorMessage, Object data) {
                // Comparing from the literal side means a null updataStatus simply fails the test.
                if (status == 1 && data instanceof UpdataResponse && "1".equals(((UpdataResponse) data).getUpdataStatus())) {
                    DialogManager.getInstance().showUpdateDialog(mContext, (UpdataResponse) data);
                } else {
                    callBack.onActionResult(status, data);
                }
            }
        });
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does nothing if checkUpdate has not been called.
     */
    public void cancelTask() {
        if (mTask != null) {
            mTask.cancelTask();
        }
    }
}
