/*
 * Creates a pre-order on the server and returns its details URL-decoded. requestPreOrder keeps the
 * callback in a field, cancels any unfinished task, then runs a RequestTask. Its doInBackground
 * sends the order, amount, product, server, player and extra fields to ApiClient.createOrder with
 * the generic type ResultWrapper<PreOrderInfo>. On code 1, five text fields of the wrapper's
 * PreOrderInfo are decoded and it is passed on as 1; any other code yields 2 with the message.
 */
package com.evbenia.layout.billing;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.api.ApiClient;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.base.ErrorCodeException;
import com.evbenia.layout.base.RequestTask;
import com.evbenia.layout.bean.PayOrderInfo;
import com.evbenia.layout.bean.PreOrderInfo;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.RequestCallBack;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.net.URLDecoder;

public class PreOrderRequest extends ActionBase {
    /**
     * Set on each request and read at reply time, so a reply goes to the most recent callback.
     */
    private ActionCallBack callBack;
    private RequestTask task;

    public PreOrderRequest(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void requestPreOrder(final PayOrderInfo payOrderInfo, ActionCallBack callBack) {
        this.callBack = callBack;
        cancelTask(); // 先取消之前的请求
        RequestCallBack requestCallBack = new RequestCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            
            @Override
            public void onResponse(int resultCode, String msg, Object result) {
                if (resultCode == 1) { // 提交成功
                    ResultWrapper reponseWrapper = (ResultWrapper) result;
                    // Decoding happens only when a callback is set; without one the reply is
                    // dropped.
                    if (PreOrderRequest.this.callBack != null) {
                        // The data must be a PreOrderInfo and each of the five decoded fields
                        // non-null, since URLDecoder.decode throws on null.
                        PreOrderInfo preInfo = (PreOrderInfo) reponseWrapper.getData();
                        // The one-argument decode uses the platform default charset and turns
                        // "%20" and "+" into spaces, e.g. "Server%201+A" becomes "Server 1 A".
                        preInfo.setProductName(URLDecoder.decode(preInfo.getProductName()));
                        preInfo.setServerNum(URLDecoder.decode(preInfo.getServerNum()));
                        preInfo.setServerName(URLDecoder.decode(preInfo.getServerName()));
                        preInfo.setPlayerId(URLDecoder.decode(preInfo.getPlayerId()));
                        preInfo.setPlayerName(URLDecoder.decode(preInfo.getPlayerName()));
                        PreOrderRequest.this.callBack.onActionResult(1, preInfo);
                    }
                } else { // 提交失败
                    if (PreOrderRequest.this.callBack != null) {
                        PreOrderRequest.this.callBack.onActionResult(2, msg);
                    }
                }
            }
            
            @Override
            public void onPreExecute() {
                
            }
            
            @Override
            public Object doInBackground() throws ErrorCodeException {
                try {
                    // The anonymous TypeToken subclass hands ApiClient the full generic type
                    // rather than the erased ResultWrapper.
                    return (ResultWrapper) ApiClient.createOrder(new TypeToken<ResultWrapper<PreOrderInfo>>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(AntilazyLoad.class);
                                    }
                                }
                            }.getType(), 
                            payOrderInfo.getOrder(), payOrderInfo.getAmount(), payOrderInfo.getProductName(), 
                            payOrderInfo.getServerNum(), payOrderInfo.getServerName(), 
                            payOrderInfo.getPlayerId(), payOrderInfo.getPlayerName(), payOrderInfo.getExtra());
                } catch (Exception e) {
                    // The cause is neither printed nor kept; callers see only the localized text
                    // for evbenia_java_control_pre_order_fail.
                    throw new ErrorCodeException(ReflectResource.getInstance(mContext).getString("evbenia_java_control_pre_order_fail"));
                }
            }
        };

        task = new RequestTask(mContext, requestCallBack);
        // From Honeycomb on, execute runs tasks one at a time, so the thread pool executor lets
        // this request run alongside others.
        if (DeviceInfoUtil.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelTask() {
        // Only an unfinished task is cancelled; before the first request this does nothing.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
