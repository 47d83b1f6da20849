/*
 * Runs the order chain behind a small loading dialog that neither the back key nor an outside
 * touch can close. onCreate fetches user info, may require the recharge agreement, then picks a
 * pay channel. With DEEP_CREATE_ENABLED it first creates a server order. From there channel 0 goes
 * to Google Billing through gear-list, pre-order and pay-params requests, and any other channel
 * pre-orders into the plugin pay center. Without deep create it pre-orders straight to the pay
 * center. Each step starts from the previous request's callback; failures and cancellation reach
 * resultCallBack as 3, and launching the pay center reports 1.
 */
package com.evbenia.layout.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.request.GetGearControl;
import com.evbenia.layout.request.UserInfoController;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.billing.PayParamsRequest;
import com.evbenia.layout.billing.PreOrderRequest;
import com.evbenia.layout.pay.request.PayOrderRequest;
import com.evbenia.layout.bean.GearInfo;
import com.evbenia.layout.bean.PayInfoWrapper;
import com.evbenia.layout.bean.PayOrderInfo;
import com.evbenia.layout.bean.PreOrderInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.bean.response.DeepCreateResponse;
import com.evbenia.layout.bean.response.pay.GoogleBillingResponse;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.constant.Constants;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.PluginLauncher;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.billing.BillingManager;
import com.evbenia.layout.util.billing.GooglePayHandler;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

public class PayLoadingDialog extends BaseNothingDialog implements DialogInterface.OnCancelListener
{

    /**
     * Keeps the constructor context. The Google Billing and pay-center steps cast it to Activity,
     * so it must be one for those paths.
     */
    private Context          mContext;
    private PayOrderInfo     payOrderInfo;

    /**
     * Requesters are kept so onCancel can stop the ones already started; each stays null until its
     * step begins.
     */
    private PayParamsRequest googleBillingPayer;
    private PayOrderRequest  deepCreateRequester;
    private GetGearControl   gearListRequester;
    private UserInfoController userInfoRequester;
    private PreOrderRequest preOrderRequester, secondPreOrderRequester;


    private ActionCallBack   resultCallBack;
    private ActionCallBack   deepCreateCallBack;
    private ActionCallBack   preOrderCallBack;
    private View             contentView;
    private TextView         hintView;

    /**
     * Window size in dp, applied in show().
     */
    private final int dialogWidth = 285;
    private final int dialogHeight = 80;

    /**
     * After deep create, 0 selects the Google path and any other value sends the order to the pay
     * center; set by selectPayChannel.
     */
    private int payChannel = 0;//0:GooglePay

    public PayLoadingDialog(Context context, PayOrderInfo payOrderInfo, ActionCallBack actionCallBack)
    {
        super(context);
        mContext = context;
        // Later setOrder and setUserName calls go to this new instance built from the argument,
        // not to the object the caller passed.
        this.payOrderInfo = new PayOrderInfo(payOrderInfo);
        this.resultCallBack = actionCallBack;
    }

    private void startPreOrder()
    {
        preOrderRequester = new PreOrderRequest(mContext);
        // preOrderCallBack must already exist, so initCallBack has to run before any step that
        // reaches here.
        preOrderRequester.requestPreOrder(payOrderInfo, preOrderCallBack);
    }

    private void startDeepCreate()
    {
        deepCreateRequester = new PayOrderRequest(mContext);
        deepCreateRequester.requestPayOrder(payOrderInfo, deepCreateCallBack);
    }

    private void loadUserInfo(){
        userInfoRequester = new UserInfoController(mContext);
        userInfoRequester.getUserInfo(new ActionCallBack() {
            @Override public void onActionResult(int i, Object result) {
                if (1 == i) {
                    final UserInfo info = (UserInfo) result;
                    // Decides whether the agreement check applies: only the exact value "0" skips
                    // it, while "1", empty, null or any other value goes through verifyProtocol.
                    // For example "2" fails the first test, passes the second and checks the
                    // agreement.
                    String strProtocolState = SessionManager.getServerTimeInfo().getRechargeProtocolVisibility();
                    if (!TextUtils.isEmpty(strProtocolState) && "1".equals(strProtocolState)) {
                        verifyProtocol(info);
                    } else if (TextUtils.isEmpty(strProtocolState) || !"0".equals(strProtocolState)) {
                        verifyProtocol(info);
                    } else {
                        selectPayChannel(info);
                    }
                } else {
                    // A failed user-info request ends the flow with 3 and a text message.
                    Logger.e("获取用户信息失败！");
                    resultCallBack.onActionResult(3,"获取用户信息失败！");
                }
            }
            void verifyProtocol(final UserInfo info){
                // Protocol status 1 counts as already accepted, so the channel is chosen at once;
                // otherwise the agreement dialog of type 2 is shown, and only its result 1 lets
                // the flow go on.
                if (info.getProtocolStatus() == 1) {
                    selectPayChannel(info);
                } else {
                    DialogManager.getInstance().showAgreement(mContext, 2,
                            new ActionCallBack() {
                                @Override public void onActionResult(int i, Object o) {
                                    if (1 == i) {
                                        selectPayChannel(info);
                                    } else {
                                        Logger.e("未同意协议！");
                                        resultCallBack.onActionResult(3,"未同意协议！");
                                    }
                                }
                            });
                }
            }
        });
    }

    private void loadGearList(){
        gearListRequester = new GetGearControl(mContext);
        gearListRequester.getGear(new ActionCallBack() {
            @Override public void onActionResult(int i, Object o) {
                if (1 == i) {
                    boolean flag = false;
                    ArrayList<GearInfo> gearList = (ArrayList<GearInfo>) o;
                    // Each gear mark becomes a SKU id in list order, and flag records whether any
                    // of them equals the order's gear mark; e.g. marks [a, b] with order mark b
                    // give skuIds [a, b] and flag true.
                    String[] skuIds = new String[gearList.size()];
                    for (int it = 0; it < gearList.size(); it++) {
                        GearInfo info = gearList.get(it);
                        Logger.i(
                                "档位列表：getGearMark=" + info.getGearMark() + ";;getAmount=" + info.getAmount()
                                        + ";;sukid=" + payOrderInfo.getGearMark());
                        skuIds[it] = info.getGearMark();
                        if (info.getGearMark().equals(payOrderInfo.getGearMark())) {
                            flag = true;
                        }
                    }
                    // Billing is set up with the full SKU list before flag is checked, so this
                    // runs even when the order's gear is absent.
                    BillingManager.setup(Constants.BILLING_CONFIG);
                    BillingManager.setSkuList(skuIds, null);
                    if (flag) {
                        // A second pre-order is made on the order that now carries the deep-create
                        // order id; its PreOrderInfo feeds submitGooglePay, with the order's gear
                        // mark as the SKU.
                        secondPreOrderRequester = new PreOrderRequest(mContext);
                        secondPreOrderRequester.requestPreOrder(payOrderInfo, new ActionCallBack() {
                            @Override public void onActionResult(int i, Object o) {
                                if (1 == i) {
                                    PreOrderInfo preOrderInfo = (PreOrderInfo) o;
                                    submitGooglePay(preOrderInfo, payOrderInfo.getGearMark());
                                } else {
                                    Logger.e("预下单接口调用失败！");
                                    resultCallBack.onActionResult(3,"预下单接口调用失败！");
                                }
                            }
                        });
                    } else {
                        Logger.e("充值档位信息不匹配！");
                        resultCallBack.onActionResult(3,"充值档位信息不匹配！");
                    }
                }
            }
        });
    }

    private void submitGooglePay(PreOrderInfo preOrderInfo, final String sukId)
    {
        // Copies the pre-order's order fields into the pay-params request, marks the bank as
        // GOOGLEPAY with no voucher, and attaches the SKU.
        PayInfoWrapper info = new PayInfoWrapper();
        info.setAmount(preOrderInfo.getAmount());
        info.setOrder(preOrderInfo.getOrder());
        info.setServerNum(preOrderInfo.getServerNum());
        info.setServerName(preOrderInfo.getServerName());
        info.setPlayerName(preOrderInfo.getPlayerName());
        info.setPlayerId(preOrderInfo.getPlayerId());
        info.setExtra(preOrderInfo.getExtra());
        info.setProductName(preOrderInfo.getProductName());
        info.setOrderSign(preOrderInfo.getOrderSign());
        info.setBank("GOOGLEPAY");
        info.setUseVoucher(false);
        info.setSukID(sukId);
        googleBillingPayer = new PayParamsRequest(mContext);
        googleBillingPayer.requestParams(info, GoogleBillingResponse.class, new ActionCallBack() {
            @Override public void onActionResult(int i, Object o) {
                // 4 is only logged. 5 ends the current billing connection and starts the purchase
                // with the returned order number. 3 and 6 report 3 with a network or an
                // order-creation message. Any other code is ignored.
                switch (i) {
                    case 4:
                        Logger.e("代金券支付成功！");
                        break;
                    case 5:
                        BillingManager.endConnection();
                        GoogleBillingResponse response = (GoogleBillingResponse) o;
                        toGoogleBilling(sukId, response.getOrderNumber());
                        break;
                    case 6:
                    case 3:
                        String errorMsg = "网络连接失败！";
                        if (i == 6) {
                            errorMsg = "创建订单失败！";
                        }
                        Logger.e(errorMsg);
                        resultCallBack.onActionResult(3,errorMsg);
                        break;
                }
            }
        });
    }

    //调用google billing支付
    private void toGoogleBilling(String sukId, String orderId)
    {
        Logger.i("toGoogleBilling-->:sukId=" + sukId + ";orderId=" + orderId);
        // A missing value stops here with a toast and result 3, since the purchase needs both the
        // SKU and the server order number.
        if (null == sukId || null == orderId) {
            String errorMsg = ReflectResource.getInstance(mContext).getString("evbenia_java_google_billing_pay_params_error");
            ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
            resultCallBack.onActionResult(3, "支付参数异常！");
            return;
        }
        // Binds an empty anonymous subclass of GooglePayHandler to the Activity, then starts it on
        // that Activity.
        BillingManager.getInstance().bind((Activity) mContext, new GooglePayHandler((Activity) mContext, sukId, orderId) {
        }).start((Activity) mContext);
    }

    private void selectPayChannel(UserInfo userInfo)
    {
        // The server's otherShow is the default channel. PAY_CHANNEL_OVERRIDE 100 forces 1 and 200
        // forces 0, and any other value keeps the server's choice; e.g. otherShow 0 with override
        // 100 ends as 1.
        payChannel = userInfo.getOtherShow();
        Logger.i("支付OtherShow1(0:Google)=" + payChannel);
        if(Constants.PAY_CHANNEL_OVERRIDE == 100){    //强制：非Google
            payChannel = 1;
        }else if(Constants.PAY_CHANNEL_OVERRIDE == 200){    //强制：Google
            payChannel = 0;
        }
        Logger.i("支付OtherShow2(0:Google)=" + payChannel);
        // Without deep create the pre-order goes to preOrderCallBack and on to the pay center,
        // whatever payChannel holds.
        if (Constants.DEEP_CREATE_ENABLED)
        {
            startDeepCreate();
        } else
        {
            startPreOrder();
        }
    }

    private void initCallBack()
    {
        deepCreateCallBack = new ActionCallBack()
        {
            @Override
            public void onActionResult(int status, Object obj)
            {
                // The progress dialog is closed on both success and failure, before branching.
                DialogManager.getInstance().dismissProgress();
                if (status == 1)
                {
                    DeepCreateResponse orderInfo = (DeepCreateResponse) obj;
                    // Stores the server order id and the session user name on payOrderInfo, so the
                    // gear or pre-order requests that follow send them.
                    payOrderInfo.setOrder(orderInfo.getOrderid());
                    payOrderInfo.setUserName(SessionManager.getUserInfo().getUserName());
                    //orderid和username
                    if (payChannel == 0)
                    {
                        loadGearList();
                    }
                    else
                    {
                        startPreOrder();
                    }
                } else
                {
                    String errorMsg = (String) obj;
                    // Falls back to a generic pre-order failure string when the server gave no
                    // message.
                    if (TextUtils.isEmpty(errorMsg))
                    {
                        errorMsg = ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pre_deep_fail");
                    }
                    ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    resultCallBack.onActionResult(3, null);
                }
            }
        };

        preOrderCallBack = new ActionCallBack()
        {
            @Override
            public void onActionResult(int status, Object obj)
            {
                if (status == 1)
                {
                    PreOrderInfo preOrderInfo = (PreOrderInfo) obj;
                    // A missing result or an empty pay list fails with 3 instead of opening an
                    // empty pay center.
                    if (preOrderInfo == null || preOrderInfo.getPayList() == null || preOrderInfo.getPayList().size() == 0)
                    {
                        String msg = ReflectResource.getInstance(mContext).getString("evbenia_layout_pay_paylist_null");
                        ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                        resultCallBack.onActionResult(3, null);
                        return;
                    }
                    // Reports 1 before launching the pay center; this block does not dismiss the
                    // dialog.
                    resultCallBack.onActionResult(1, null);
                    PluginLauncher.startPayCenter((Activity) mContext, preOrderInfo);
                } else
                {
                    // On failure the order dialog is closed and the login float restored before 3
                    // is reported.
                    DialogManager.getInstance().dismissPayOrder();
                    FloatWindowManager.getInstance().showLoginFloatIfNeeded(mContext);
                    String errorMsg = ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pre_deep_fail");
                    ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    resultCallBack.onActionResult(3, null);
                }
            }
        };
    }

    private void initView()
    {
        hintView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_loading_tv_hint");
        hintView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pre_ing"));
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override public void onCancel(DialogInterface dialog)
    {
        // Stops the requesters that have been started; the gear and user-info ones are also
        // cleared to null.
        if(preOrderRequester != null){
            preOrderRequester.cancelTask();
        }
        if (deepCreateRequester != null)
        {
            deepCreateRequester.cancelTask();
        }
        if(gearListRequester != null){
            gearListRequester.cancelRequest();
            gearListRequester = null;
        }
        if(userInfoRequester != null){
            userInfoRequester.cancelTask();
            userInfoRequester = null;
        }
        if(googleBillingPayer != null) {
            googleBillingPayer.cancelTask();
        }
        // Then follows the pre-order failure path: it closes the order dialog, restores the login
        // float, shows the cancel title as a toast and reports 3.
        DialogManager.getInstance().dismissPayOrder();
        FloatWindowManager.getInstance().showLoginFloatIfNeeded(mContext);
        String cancelMsg = ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pay_cancel_title");
        ToastUtil.showToast(mContext, cancelMsg, Toast.LENGTH_SHORT);
        resultCallBack.onActionResult(3, null);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_loading");
        setContentView(contentView);
        // With the back key and outside touch both disabled, onCancel is reached through an
        // explicit cancel() call on the dialog.
        this.setCancelable(false);//屏蔽返回键取消dialog
        this.setCanceledOnTouchOutside(false);//屏蔽触摸外部取消dialog
        this.setOnCancelListener(this);
        initView();
        // Callbacks are created before loadUserInfo starts the chain, since later steps hand them
        // to requesters.
        initCallBack();
        loadUserInfo();
    }

    @Override
    public void setMessage(CharSequence message)
    {
        // hintView is assigned only in onCreate's initView, so this works once the dialog has been
        // created.
        hintView.setText(message);
    }

    @Override
    public void show()
    {
        // After super.show(), sets the window to dialogWidth by dialogHeight dp, converted by
        // DisplayUtil and centred.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.dpToPx(mContext, dialogWidth);
        lp.height = DisplayUtil.dpToPx(mContext, dialogHeight);
        lp.gravity = Gravity.CENTER;//设置dialog 在布局中的位置
        window.setAttributes(lp);

    }
}
