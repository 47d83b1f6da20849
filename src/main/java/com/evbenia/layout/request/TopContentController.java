/*
 * Fetches top content and, when it is non-empty and the user is logged in, shows it through
 * FloatWindowManager. getTopContent2 stores the callback, cancels any unfinished earlier task and
 * runs a RequestTask that calls ApiClient.fetchBannerList for a ResultWrapper<TopContentInfo>. The
 * result is dropped entirely if HXGame reports no login by the time the response arrives. The
 * callback is told only about failures, as 2 with null; success is shown on screen without calling
 * it.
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
import com.evbenia.layout.bean.TopContentInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.lang.reflect.Type;

/**
 * Call Api to Get TopContent
 *
 */
public class TopContentController extends ActionBase {
 
  private RequestTask task;
  /**
   * Read through TopContentController.this in onResponse, so a newer call's callback replaces the
   * one an earlier request would use.
   */
  private ActionCallBack callback;
 
  public TopContentController(Context context) {
    super(context);
  }
 
  public void getTopContent2(ActionCallBack callback) {
    this.callback = callback;
    cancelTask();
    task = new RequestTask(mContext, new RequestCallBack() {
 
      @Override
      public void onPreExecute() {
 
      }
 
      @Override
      public Object doInBackground() throws ErrorCodeException {
        try {
          Type type = new TypeToken < ResultWrapper < TopContentInfo >>() {
          }.getType();
          Object obj = ApiClient.fetchBannerList(type);
          return obj;
        } catch (Exception e) {
          // Every exception becomes an ErrorCodeException carrying the localized message-fetch
          // failure text.
          throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_getmsg_fail"));
        }
      }
 
      @Override
      public void onResponse(int state, String message, Object obj) {
        // Login is checked when the response arrives, not when the request starts, so a logout
        // during the request suppresses both the display and the failure callback.
        if (!HXGame.isLogin()) {
          return;
        }
        if (state == 1) {
          @SuppressWarnings("unchecked") ResultWrapper < TopContentInfo > wrapper = (ResultWrapper < TopContentInfo > ) obj;
          // Requires both non-null data and a non-empty top content string; otherwise nothing is
          // shown and no callback is made.
          if (wrapper.getData() != null && ! TextUtils.isEmpty(wrapper.getData().getTopContent()))
            FloatWindowManager.getInstance().showTopContent(mContext, wrapper.getData());
        } else {
          // Failure is the only outcome reported to the callback, always as 2 with null data.
          if (TopContentController.this.callback != null)
            TopContentController.this.callback.onActionResult(2, null);
        }
      }
    });
    // Runs on the shared thread pool on API 11 and later, and through plain execute on older
    // versions.
    if (DeviceInfoUtil.isHoneycombOrLater())
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    else task.execute();
  }
 
  /**
   * Cancels only an unfinished task; it does nothing when none has been started.
   */
  public void cancelTask() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
      task.onCancel();
  }
}
