/*
 * Resets an account password using an email verification code. findPassword keeps the callback,
 * hands any unfinished earlier task to cancelTask, and starts a RequestTask. The task's background
 * step sends email, new password and code to the API. Its response step either updates local data
 * for that email and reports code 1, or shows a toast with the error and reports code 2. Neither
 * outcome hands a result object to the caller.
 */
package com.evbenia.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.account.UserInfoDao;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

public class FindPasswordAction extends ActionBase {
    private ActionCallBack callback;
    private RequestTask task;

    public FindPasswordAction(Context context) {
        super(context);
    }

    /**
     * Argument order is email, password, code, while the API call below takes the same order;
     * email is also the key given to deleteByAccount on success.
     */
    public void findPassword(final String email, final String password, final String code,  ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    return ApiClient
                            .resetPasswordByEmail(new TypeToken<ResultWrapper>() {
                                    }.getType(),
                                    email, password, code);
                } catch (Exception e) {
                    // Exceptions from the call are wrapped with the resolved fail string, so the
                    // original cause is not passed on.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_find_fail"));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int resultType, String errorMsg, Object object) {
                if (resultType == 1) {
                    // 修改密码后删除本地保存的该帐号记录，并重置 isNoAutoLogin 标记
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    userInfoDao.deleteByAccount(email);
                    // The DAO is created per success and closed right after its one delete.
                    userInfoDao.closeDatabase();
                    ChannelPrefs.getInstance(mContext).saveBooleanKey("isNoAutoLogin", false);
                    if (FindPasswordAction.this.callback != null) {
                        FindPasswordAction.this.callback.onActionResult(1, null);
                    }
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        // When the server gives no message, the resolved fail string is shown
                        // instead, so the toast never shows an empty text.
                        errorMsg = ReflectResource.getInstance(mContext).getString("evbenia_java_control_find_fail");
                    }
                    ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    if (FindPasswordAction.this.callback != null) {
                        // Failure reports code 2 with null, so a caller that needs the reason has
                        // only the toast.
                        FindPasswordAction.this.callback.onActionResult(2, null);
                    }
                }
            }
        });
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Called at the start of each findPassword so two reset requests never share the task field
     * while one is still unfinished.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
