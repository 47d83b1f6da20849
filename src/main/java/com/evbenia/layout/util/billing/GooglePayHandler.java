/*
 * Runs one Google Play in-app purchase and reacts to the billing callbacks. When the service
 * connects, it saves the unconsumed purchases already owned and then starts the purchase. The
 * first purchase that arrives becomes the current one and starts a 180-second timeout. A consume
 * result is matched by purchase token either to the current purchase, which is verified with the
 * server and reported to the pay callback, or to a saved purchase, which is only verified and
 * logged. The failure paths, the timeout and exceptions all end in finishPayment, and each step
 * writes a status code into the local pay log.
 */
package com.evbenia.layout.util.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.billing.GoogleBillingRecorder;
import com.evbenia.layout.billing.GoogleBillingVerifier;
import com.evbenia.layout.util.StorageUtils;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.billing.BillingManager.BillingAction;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;

import java.util.List;

/**
 * 实现Google支付业务流程调用，响应回调
 *
 */
public class GooglePayHandler extends ActionBase {

    /**
     * Holds the purchases from the latest purchase update; only the first element is used, as
     * currentPurchase.
     */
    private List<Purchase> mPurchaseList;
    private GoogleBillingVerifier uploader;
    private GoogleBillingRecorder notifier;
    /**
     * Holds the purchase started by this handler, and its token decides whether a consume callback
     * belongs to this order. It is set in onPurchasesReceived, so it stays null until a purchase
     * arrives.
     */
    private Purchase currentPurchase;
    private Purchase historyPurchase;
    /**
     * Holds the unconsumed in-app purchases queried when the service connects. A consume callback
     * whose token matches one of them is handled as a history purchase, not as this order.
     */
    private List<Purchase> unconsumedPurchases;
    /**
     * Holds the pending message with what == 1. The consume-success path and finishPayment remove
     * it, so the timeout acts only if neither has run within 180 seconds.
     */
    private Handler timeoutHandler;

    /**
     * sukId and orderId go to ActionBase. The timeout handler is created here so it exists before
     * any purchase callback can post to it.
     */
    protected GooglePayHandler(Activity activity, String sukId, String orderId) {
        super(activity, sukId, orderId);

        // A Handler built with no arguments binds to the looper of the thread that creates it, so
        // this object must be built on a thread that has a looper, and the timeout runs on that
        // thread.
        timeoutHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    //购买成功后长时间未完成消耗，当失败处理
                    Logger.i("Google Billing："+"购买成功会后，长时间未响应，当失败处理！");
                    notifier = new GoogleBillingRecorder(mActivity);
                    // On timeout the order is recorded with the server rather than verified, and
                    // log code 501 or 502 follows the save result. Either way finishPayment then
                    // reports the payment as failed.
                    notifier.saveGoogleOrder(mSukId, mOrderId, mGoogleOrderId, new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultCode, Object object) {
                            if (resultCode == 1) {//成功标志
                                if(currentPurchase!=null){
                                    StorageUtils.writePayLog(mOrderId,currentPurchase.getOrderId(),currentPurchase.getPurchaseTime(),"501");
                                }
                                Logger.i("Google Billing："+"长时间未响应,消耗失败:上传成功"+mOrderId);
                            } else {
                                if(currentPurchase!=null){
                                    StorageUtils.writePayLog(mOrderId,currentPurchase.getOrderId(),currentPurchase.getPurchaseTime(),"502");
                                }
                                Logger.i("Google Billing："+"长时间未响应，消耗失败:上传失败;"+object.toString());
                            }
                            finishPayment();
                        }
                    });
                }
            }
        };
    }

    //释放代码
    private void finishPayment(){
        // Common ending for every failure path: closes the billing connection, sends onPayFailed
        // to the registered pay callback, and cancels a pending timeout so it cannot end the
        // payment again. It then closes the waiting dialog and restores the float window.
        BillingManager.endConnection();
        //回调CP支付结果
        if(CallbackManager.getInstance().getPayCallBack()!=null){
            CallbackManager.getInstance().getPayCallBack().onPayFailed();
        }

        if(timeoutHandler!=null && timeoutHandler.hasMessages(1)){
            timeoutHandler.removeMessages(1);
        }

        DialogManager.getInstance().dismissPayOrder();
        FloatWindowManager.getInstance().showLoginFloatIfNeeded(mActivity);
    }

    @Override
    public void onBillingFailed(BillingAction action, int billingResponse, boolean isOutOfDate, String purchaseToken) {
        super.onBillingFailed(action,billingResponse,isOutOfDate,purchaseToken);
        Logger.i("Google Billing："+"失败回调="+action.tag+";;code="+billingResponse);
        // Every branch except a consume failure ends the payment through finishPayment. A consume
        // failure ends it only when the token belongs to the current purchase.
        if(action.tag.equals(BillingAction.COMSUME.tag)){
            //消耗失败时
            Logger.i("Google Billing："+"消耗失败");
            // The token match separates a failure for this order from a failure for one of the
            // saved unconsumed purchases.
            if(currentPurchase!=null && purchaseToken.equals(currentPurchase.getPurchaseToken())){
                //本次 消耗失败时，进入本方法，上传数据
                Logger.i("Google Billing："+"本次消耗失败，准备通知服务端");
                notifier = new GoogleBillingRecorder(mActivity);
                // A purchase that could not be consumed is recorded with the server instead of
                // being verified. Log code 301 or 302 follows the save result, and finishPayment
                // reports failure in both cases.
                notifier.saveGoogleOrder(mSukId, mOrderId, mGoogleOrderId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object object) {
                        if (resultCode == 1) {//成功标志
                            StorageUtils.writePayLog(mOrderId,currentPurchase.getOrderId(),currentPurchase.getPurchaseTime(),"301");
                            Logger.i("Google Billing："+"本次消耗失败，通知服务端成功");
                        } else {
                            StorageUtils.writePayLog(mOrderId,currentPurchase.getOrderId(),currentPurchase.getPurchaseTime(),"302");
                            Logger.i("Google Billing："+"本次消耗失败，通知服务端失败");
                        }
                        finishPayment();
                    }
                });
            }

            // A saved purchase whose consume failed is only logged with code 401. The payment is
            // neither ended nor reported here.
            if(unconsumedPurchases!=null && unconsumedPurchases.size()>0){
                //在未消耗订单列表中查找本次消耗失败的订单
                for(int i=0;i<unconsumedPurchases.size();i++){
                    Purchase unconsumedPurchase = unconsumedPurchases.get(i);
                    if(unconsumedPurchase.getPurchaseToken().equals(purchaseToken)){
                        //二次消耗失败时
                        StorageUtils.writePayLog(mOrderId,unconsumedPurchase.getOrderId(),unconsumedPurchase.getPurchaseTime(),"401");
                        Logger.i("Google Billing："+"二次消耗失败，不进行任何操作");
                    }
                }
            }
        }else if(action.tag.equals(BillingAction.PURCHASE.tag)){
            //购买失败时
            Logger.i("Google Billing："+"购买失败");
            // Only response code 7 gets its own toast. Every purchase failure then ends the
            // payment.
            if(billingResponse == 7){
                String errorTips = ReflectResource.getInstance(mActivity).getString("evbenia_java_google_billing_pay_error_a");
                ToastUtil.showToast(mActivity, errorTips, Toast.LENGTH_SHORT);
            }
            finishPayment();
        }else if(action.tag.equals(BillingAction.SETUP.tag)){
            //连接失败时
            Logger.i("Google Billing："+"连接失败");
            // Setup, query and unknown failures differ only in the toast text.
            String errorTips = ReflectResource.getInstance(mActivity).getString("evbenia_java_google_billing_pay_connent_fail");
            ToastUtil.showToast(mActivity, errorTips, Toast.LENGTH_SHORT);
            finishPayment();
        }else if(action.tag.equals(BillingAction.QUERY.tag)){
            //查询失败时
            Logger.i("Google Billing："+"查询失败");
            String errorTips = ReflectResource.getInstance(mActivity).getString("evbenia_java_google_billing_pay_query_fail");
            ToastUtil.showToast(mActivity, errorTips, Toast.LENGTH_SHORT);
            finishPayment();
        } else {
            //未知错误
            Logger.i("Google Billing："+"未知失败");
            String errorTips = ReflectResource.getInstance(mActivity).getString("evbenia_java_google_billing_pay_unknow_fail");
            ToastUtil.showToast(mActivity, errorTips, Toast.LENGTH_SHORT);
            finishPayment();
        }
    }

    @Override
    public void onBillingException(BillingAction action, boolean isOutOfDate) {
        super.onBillingException(action,isOutOfDate);
        Logger.i("Google Billing："+"返回异常");

        // An exception from any billing action is handled like a failed connection: the same toast
        // is shown and the payment ends as failed.
        String errorTips = ReflectResource.getInstance(mActivity).getString("evbenia_java_google_billing_pay_connent_fail");
        ToastUtil.showToast(mActivity, errorTips, Toast.LENGTH_SHORT);
        finishPayment();
    }

    @Override
    public void onConsumeSuccess(String purchaseToken, boolean isOutOfDate) {
        super.onConsumeSuccess(purchaseToken,isOutOfDate);
        Logger.i("Google Billing："+"消耗成功;;mSukId="+mSukId+";;mOrderId="+mOrderId);
        // Only the current purchase's token leads to verification and to a result for the pay
        // callback.
        if(currentPurchase!=null && purchaseToken.equals(currentPurchase.getPurchaseToken())){
            //本次消耗成功时，进入本方法，上传数据
            Logger.i("Google Billing："+"本次消耗成功"+mOrderId);
            uploader = new GoogleBillingVerifier(mActivity);
            Logger.i("Google Billing："+"消耗成功,关闭连接");
            //非常规的断开连接提前执行
            BillingManager.endConnection();

            // Verification sends the original JSON and signature, the package name, the sku, the
            // token, our order id and the Google order id. On success the pay callback gets
            // onPaySuccess and log code 101; on failure a long toast is shown, onPayFailed is sent
            // and code 102 is logged.
            uploader.verifyGoogleBilling(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object object) {
                    if (resultCode == 1) {//成功标志
                        Logger.i("Google Billing："+"首次消耗成功:上传成功"+mOrderId);
                        //回调CP支付结果
                        if(CallbackManager.getInstance().getPayCallBack()!=null){
                            CallbackManager.getInstance().getPayCallBack().onPaySuccess();
                        }
                        StorageUtils.writePayLog(mOrderId,currentPurchase.getOrderId(),currentPurchase.getPurchaseTime(),"101");
                    } else {
                        Logger.i("Google Billing："+"首次消耗成功:上传失败;"+object.toString());
                        String errorTips = ReflectResource.getInstance(mActivity).getString("evbenia_java_google_billing_pay_upload_fail");
                        Toast.makeText(mActivity, ""+errorTips, Toast.LENGTH_LONG).show();

                        if(CallbackManager.getInstance().getPayCallBack()!=null){
                            Log.e("Google Billing","首次消耗成功:上传失败");
                            CallbackManager.getInstance().getPayCallBack().onPayFailed();
                        }

                        StorageUtils.writePayLog(mOrderId,currentPurchase.getOrderId(),currentPurchase.getPurchaseTime(),"102");
                    }
                    //长时间未消耗上传计时器结束
                    if(timeoutHandler!=null && timeoutHandler.hasMessages(1)){
                        timeoutHandler.removeMessages(1);
                    }

                    //关闭等待弹窗
                    DialogManager.getInstance().dismissPayOrder();
                    FloatWindowManager.getInstance().showLoginFloatIfNeeded(mActivity);
                }
            },currentPurchase.getOriginalJson(),currentPurchase.getSignature(),mActivity.getPackageName(),mSukId,purchaseToken,mOrderId,currentPurchase.getOrderId());
        }

        // Each saved purchase whose token matches is verified. The results go only to the pay log
        // (201 for success, 202 for failure) and never to the pay callback.
        if(unconsumedPurchases!=null && unconsumedPurchases.size()>0){
            //在未消耗订单列表中查找本次消耗成功的历史订单
            Logger.i("Google Billing："+"历史消耗成功1");
            uploader = new GoogleBillingVerifier(mActivity);
            for(int i=0;i<unconsumedPurchases.size();i++){
                final Purchase historyPurchase = unconsumedPurchases.get(i);
                if(historyPurchase.getPurchaseToken().equals(purchaseToken)){
                    Logger.i("Google Billing："+"历史消耗成功2="+historyPurchase.getOrderId());
                    // Unlike the current purchase, this call passes the purchase's developer
                    // payload in the order-id slot, and no dialog or timeout is touched.
                    uploader.verifyGoogleBilling(new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultCode, Object object) {
                            if (resultCode == 1) {//成功标志
                                StorageUtils.writePayLog(mOrderId,historyPurchase.getOrderId(),historyPurchase.getPurchaseTime(),"201");
                                Logger.i("Google Billing："+"二次消耗成功:上传成功"+mOrderId);
                            } else {
                                StorageUtils.writePayLog(mOrderId,historyPurchase.getOrderId(),historyPurchase.getPurchaseTime(),"202");
                                Logger.i("Google Billing："+"二次消耗成功:上传失败;"+object.toString());
                            }
                        }
                    },historyPurchase.getOriginalJson(),historyPurchase.getSignature(),mActivity.getPackageName(),mSukId,historyPurchase.getPurchaseToken(),historyPurchase.getDeveloperPayload(),historyPurchase.getOrderId());
                }
            }
        }
    }

    @Override
    public void onPurchasesReceived(List<Purchase> purchases,boolean isOutOfDate) {
        super.onPurchasesReceived(purchases,isOutOfDate);
        Logger.i("Google Billing："+"购买成功，未消耗;;mSukId="+mSukId+";;mOrderId="+mOrderId);
        String updateMessage = ReflectResource.getInstance(mActivity).getString("evbenia_java_google_billing_pay_verify_result");
        DialogManager.getInstance().updatePayOrderMessage(updateMessage);
        mPurchaseList = purchases;
        // An empty list leaves currentPurchase unchanged. Before any purchase it is still null, so
        // no 001 log entry is written.
        if(mPurchaseList.size()>0){
            currentPurchase = mPurchaseList.get(0);
            mGoogleOrderId = currentPurchase.getOrderId();
        }
        //180秒内未完成消耗上传则按失败处理
        timeoutHandler.sendEmptyMessageDelayed(1,1000 * 180);

        //记录购物本地存档
        if(currentPurchase!=null){
            StorageUtils.writePayLog(mOrderId,currentPurchase.getOrderId(),currentPurchase.getPurchaseTime(),"001");
        }
    }

    @Override
    public void onServiceConnected(boolean isOutOfDate) {
        super.onServiceConnected(isOutOfDate);
        Logger.i("Google Billing："+"连接服务器成功;;mSukId="+mSukId+";;mOrderId="+mOrderId);
        // The query runs before startPurchase, so the list holds only purchases owned before this
        // order. This lets consume callbacks tell a history purchase from the current one.
        unconsumedPurchases = BillingManager.getInstance().queryPurchases(mActivity.getLocalClassName(),BillingClient.SkuType.INAPP);
        Logger.i("Google Billing："+"未消耗订单列表长度="+unconsumedPurchases.size());
        Logger.i("Google Billing："+"前往内购1");
        BillingManager.getInstance().startPurchase(mActivity,mSukId,mOrderId);
    }

    /*
     * 确认购买成功、收到回调
     */
    @Override
    public void onPurchaseConfirmed(boolean isOutOfDate) {
        // Reports success to the pay callback and closes the connection. Unlike onConsumeSuccess,
        // it does not verify with the server, cancel the timeout or close the dialog.
        super.onPurchaseConfirmed(isOutOfDate);
        Logger.i("Google Billing："+"确认购买成功，未消耗;;mSukId="+mSukId+";;mOrderId="+mOrderId);
        //非常规的断开连接提前执行
        BillingManager.endConnection();
        if(CallbackManager.getInstance().getPayCallBack()!=null){
            CallbackManager.getInstance().getPayCallBack().onPaySuccess();
        }
    }
}
