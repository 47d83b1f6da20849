/*
 * Runs a hot-fix check request on the thread pool. When the server answers with status 1 and a
 * download URL, it builds a BundleInfo and hands it to BundleDownloadTask; otherwise the status
 * and data go straight to the callback. The download reports through a main-thread Handler. Code 3
 * stores the patch path, update state and versions in QPFixSharedPreferences. Any code of 3 or
 * more closes the loading dialog and ends the flow with that code and the BundleInfo. cancelTask
 * reaches only the check request, never a started download.
 */
package com.evbenia.gamesdk.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evbenia.gamesdk.api.HXOSException;
import com.evbenia.gamesdk.async.BundleDownloadTask;
import com.evbenia.gamesdk.async.RequestTask;
import com.evbenia.gamesdk.callback.HXOSActionCallBack;
import com.evbenia.gamesdk.callback.HXOSRequestCallBack;
import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.manager.DialogManager;
import com.evbenia.gamesdk.model.bean.BundleInfo;
import com.evbenia.gamesdk.model.bean.HotUpdataResponse;
import com.evbenia.gamesdk.net.UpdateRequester;
import com.evbenia.gamesdk.utils.QPFixSharedPreferences;

import java.io.File;

/** 热更新检查：有补丁包时下载解压到 files/HXOSApi/HXOSFixPatch/<superver>_<sdkver>，成功后记下补丁状态，下次启动加载 */
public class HotUpdateChecker {
    private Context mContext;
    /**
     * Holds only the latest check; a second checkHotUpdate replaces it, so cancelTask reaches only
     * the newest one.
     */
    private RequestTask mTask;

    public HotUpdateChecker(Context context) {
        mContext = context;
    }

    public void checkHotUpdate(final HXOSActionCallBack callBack, final String superver, final String sdkver, final String usuperver, final String usdkver, final String deepchannel) {
        mTask = new RequestTask(mContext, new HXOSRequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws HXOSException {
                try {
                    return UpdateRequester.checkHotFix(HotUpdataResponse.class, superver, sdkver, usuperver, usdkver, deepchannel);
                } catch (Exception e) {
                    throw new HXOSException(e);
                }
            }

            @Override
            public void onResponse(int status, String errorMessage, Object data) {
                // All three conditions must hold. For example, status 1 with an empty download URL
                // goes to the callback as a plain result and nothing is downloaded.
                if (status == 1 && data instanceof HotUpdataResponse && !TextUtils.isEmpty(((HotUpdataResponse) data).getDownloadUrl())) {
                    download((HotUpdataResponse) data, callBack);
                } else {
                    callBack.onActionResult(status, data);
                }
            }
        });
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void download(HotUpdataResponse response, final HXOSActionCallBack callBack) {
        final BundleInfo info = new BundleInfo();
        info.setDownLoadUrl(response.getDownloadUrl());
        info.setMd5(response.getMd5());
        info.setSdkVersion(response.getSdkver());
        info.setSuperVersion(response.getSuperver());
        info.setUpdataState(response.getUpdataState());
        // Example: superver "2" and sdkver "5" give <files dir>/<YD_FIX_DIR>/2_5, so each version
        // pair gets its own directory.
        info.setPath(new File(mContext.getFilesDir(), HXOSConstants.YD_FIX_DIR + File.separator + response.getSuperver() + "_" + response.getSdkver()).getAbsolutePath());
        // The loading dialog appears only when the update is mandatory, but the handler calls
        // dismiss on every final code either way.
        if (response.getMandatoryUpdate() == 1) {
            DialogManager.getInstance().showLoadingDialog(mContext);
        }
        // Bound to the main looper, so the preference writes, the dialog dismissal and the
        // callback all run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 3 records the patch; final codes above 3 end the flow without saving
                // anything.
                if (msg.what == 3) {
                    QPFixSharedPreferences prefs = QPFixSharedPreferences.getInstance(mContext);
                    prefs.saveKey("patch_path_now", info.getPath());
                    prefs.saveKey("patch_path_updata_status", info.getUpdataState());
                    prefs.saveKey("patch_version_super_updata", info.getSuperVersion());
                    prefs.saveKey("patch_version_sdk_updata", info.getSdkVersion());
                }
                // Codes below 3 are ignored here and neither close the dialog nor reach the
                // callback.
                if (msg.what >= 3) {
                    DialogManager.getInstance().dismissLoadingDialog();
                    callBack.onActionResult(msg.what, info);
                }
            }
        };
        new BundleDownloadTask(mContext, info, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does nothing if no check has been started.
     */
    public void cancelTask() {
        if (mTask != null) {
            mTask.cancelTask();
        }
    }
}
