/*
 * Shows a dialog-style checkout for the pre-order passed in the launching Intent, where the user
 * picks a voucher and a payment method and sees the fee and final total before paying. On creation
 * it selects a default voucher, the earliest-expiring one that is currently usable, and the first
 * payment method. selectPay is the shared step: it stores the chosen method in currentPayInfo,
 * rebuilds the grid's list of the other methods and recomputes the fee and total text. The pay
 * button runs a voucher-only payment when the voucher covers the amount, opens the pre-order
 * dialog for method id 3, or starts a PayController whose results return through mPayOverCallBack.
 * The outcome handlers finish the activity and report to the pay callback held by CallbackManager,
 * if one is set.
 */
package com.evbenia.layout.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbenia.layout.adapter.PayTypeAdapter;
import com.evbenia.layout.base.BaseActivity;
import com.evbenia.layout.billing.PayController;
import com.evbenia.layout.bean.PayInfo;
import com.evbenia.layout.bean.PayInfoWrapper;
import com.evbenia.layout.bean.PayVoucher;
import com.evbenia.layout.bean.PreOrderInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.ArithmeticUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.PayGridview;
import com.raldanor.resloader.ReflectResource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The activity is its own click listener and grid item listener, so onClick tells views apart by
 * comparing the clicked view's id with the id of each stored widget.
 */
public class PayCenter$DialogPluginActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Root view inflated by name in onCreate. Every widget lookup in initView searches inside it,
     * and the delayed result handlers post their Runnables on it.
     */
    private View mContentView;

    /**
     * Holds the latest controller only. Each new payment first calls cancelPay on the old one and
     * then replaces it.
     */
    private PayController mPayControl;

    /**
     * Built in initListener and handed to every PayController.startPay call. It maps result codes
     * 1, 3, 5 and 6 to the Alipay parser, cancel, success and failure handlers; any other code is
     * ignored.
     */
    private ActionCallBack mPayOverCallBack;

    //---------------------------支付页面-------------------------
    private ImageView mImgClose;
    private TextView mTvProductInfo;
    private TextView mOrderAmount;
    private TextView mTvVoucherAmount;
    private TextView mTvVoucherSelect;
    private PayGridview mPayGridview;
    private Button mBtPay;
    private LinearLayout mLayoutVoucher;
    private LinearLayout mLayoutVoucherSelect;
    private TextView mTvVoucherNull;

    /**
     * Read from the Intent in initData. initView dereferences it without a null check, so the
     * launcher must supply it under "pre_order_info".
     */
    private PreOrderInfo mPreOrderInfo;
    /**
     * The voucher applied to the current price, or null when none is chosen. It decides which fee
     * formula selectPay uses and whether the pay request carries voucher fields.
     */
    private PayVoucher mSelectVoucher;

    /**
     * Clones of the payment methods other than the selected one. This list backs the grid, so a
     * grid position indexes this list, not the full pay list.
     */
    private ArrayList<PayInfo> otherPayList;
    private PayTypeAdapter mPayTypeAdapter;

    private LinearLayout mLayoutFee;//手续费布局
    private TextView mTvFee;//手续费
    private LinearLayout mLayoutFeeDes;
    private CheckBox mCbDes;
    private TextView mTvDes;

    private TextView mTvFeeFinal;//"总额"
    private LinearLayout mLayoutFeeFinal;

    private LinearLayout mLayoutArrow;
    private ImageView mIvArrow;

    private TextView mTvTitle;

    private LinearLayout mLayoutRebate;
    private TextView mTvRebate;

    /**
     * Clone of the chosen payment method. It is null before any selection and after a voucher
     * covers the whole amount; the pay button treats null as a voucher-only payment.
     */
    private PayInfo currentPayInfo;
    /**
     * Index of the chosen method in mPreOrderInfo's full pay list, not in otherPayList. It stays
     * -1 until selectPay first matches an entry, and the voucher dialog resets any out-of-range
     * value to 0.
     */
    private int lastSelectPayPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent window background and disabled outside-touch finishing let the page act
        // as a dialog that closes only through the close button or the back key, both of which ask
        // for confirmation.
        getWindow().setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("evbenia_background_transparent"));
        setFinishOnTouchOutside(false);

        mContentView = ReflectResource.getInstance(this).getLayoutView("evbenia_activity_paycenter");
        setContentView(mContentView);

        // initData must run before initView because initView reads mPreOrderInfo right away.
        // initListener only builds the callback that is used later, when pay is pressed.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // Deserializes the pre-order placed in the Intent under the key "pre_order_info". If that
        // extra is absent the field stays null.
        mPreOrderInfo = (PreOrderInfo) getIntent().getSerializableExtra("pre_order_info");
    }

    private void initListener() {
        // Each pay controller reports through this callback. Code 1 carries an Alipay result
        // string in obj, which is cast to String and parsed by alipayOver.
        mPayOverCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                switch (resultCode) {
                    case 1:
                        alipayOver((String) obj);
                        break;
                    case 3:
                        callBackCancel();
                        break;
                    case 5:
                        callBackSuccess();
                        break;
                    case 6:
                        callBackFail();
                        break;
                }
            }
        };
    }

    private void initView() {
        //---------------------------支付页面-------------------------
        mImgClose = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_img_close");
        mTvProductInfo = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_product_info");
        mOrderAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_orderamount_info");
        mTvVoucherNull = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_voucher_null");
        mLayoutVoucher = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_layout_voucher_info");
        mLayoutVoucherSelect = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_layout_voucher_select");
        mTvVoucherAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_voucher_amount");
        mTvVoucherSelect = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_voucher_select");
        mLayoutRebate = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_layout_rebate_info");
        mTvRebate = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_rebate");
        mPayGridview = (PayGridview) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_grid_recharge");
        mBtPay = (Button) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_bt_pay");
        // The pay button stays hidden until either a supported method is selected in selectPay or
        // a voucher covers the whole amount.
        mBtPay.setVisibility(View.GONE);
        mTvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_id_tv_pay_title");
        mTvFee = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_fee");
        mLayoutFee = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_layout_fee_amount");
        mLayoutFeeDes = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_layout_des");
        mCbDes = (CheckBox) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_cb_des");
        mTvDes = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_des");
        // Paint.setFlags replaces every paint flag with the given value, so anti-aliasing has to
        // be switched back on in the next line after underlining is set.
        mTvDes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvDes.getPaint().setAntiAlias(true);
        if (mPreOrderInfo != null && mPreOrderInfo.getTollData() != null) {
            mTvDes.setText(mPreOrderInfo.getTollData().getShowCompensationTitle());
        }
        mTvFeeFinal = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_tv_fee_detail");
        mLayoutFeeFinal = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_pay_layout_fee_detail");
        mLayoutArrow = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_id_layout_pay_arrow");
        mIvArrow = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_id_iv_pay_arrow");


        // The grid starts out listing clones of every method. The first selectPay call then
        // rebuilds the list without the chosen method.
        otherPayList = new ArrayList<>();

        for (int i = 0; i < mPreOrderInfo.getPayList().size(); i++) {
            otherPayList.add((PayInfo) mPreOrderInfo.getPayList().get(i).clone());
        }

        mPayTypeAdapter = new PayTypeAdapter(this, otherPayList);
        mPayGridview.setAdapter(mPayTypeAdapter);

        mTvProductInfo.setText(mPreOrderInfo.getProductName());
        // The order amount label is fixed. mTvFeeFinal starts at the pay amount and is rewritten
        // whenever a voucher or method changes the total.
        mOrderAmount.setText("￥" + mPreOrderInfo.getAmount()); //不变 总支付金额
        mTvFeeFinal.setText(mPreOrderInfo.getPayAmount() + "");//变成总支付金额

        mImgClose.setOnClickListener(this);
        mTvVoucherSelect.setOnClickListener(this);
        mBtPay.setOnClickListener(this);

        mPayGridview.setOnItemClickListener(this);
        mIvArrow.setOnClickListener(this);
        mTvDes.setOnClickListener(this);

        // 有代金券时，默认选中第一张当前可用的代金券
        mLayoutRebate.setVisibility(View.GONE);
        mLayoutVoucher.setVisibility(View.VISIBLE);
        if (mPreOrderInfo.getVoucherList() != null && mPreOrderInfo.getVoucherList().size() != 0) {
            try {
                // Current time in seconds. Voucher times are compared in seconds here and
                // multiplied by 1000 below to compare with milliseconds, so the code treats the
                // time strings as seconds.
                final long currentTime = (long) ArithmeticUtil.divide(System.currentTimeMillis(), 1000);
                // Sorts by current time minus expiry time, with larger differences first, so the
                // earliest expiry comes first. With now=50 and expiry times 100 and 200, the
                // differences are -50 and -150, which gives the order 100 then 200.
                Collections.sort(mPreOrderInfo.getVoucherList(), new Comparator<PayVoucher>() {
                    @Override
                    public int compare(PayVoucher lhs, PayVoucher rhs) {
                        long s1 = currentTime - Long.parseLong(lhs.getType_etime());
                        long s2 = currentTime - Long.parseLong(rhs.getType_etime());
                        if (s1 < s2) {
                            return 1;
                        } else if (s1 > s2) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                // Picks the first voucher in expiry order that has getUsing "0", whose minimum
                // does not exceed the pay amount, and whose start-to-end window contains now. For
                // example, stime "1000" and etime "2000" give a window of 1,000,000 to 2,000,000
                // ms. That voucher is marked selected and the loop stops.
                for (PayVoucher payVoucher : mPreOrderInfo.getVoucherList()) {
                    if (payVoucher.getUsing().equals("0")) {
                        if (mPreOrderInfo.getPayAmount() >= Double.parseDouble(payVoucher.getType_Minimum())
                                && System.currentTimeMillis() <= ArithmeticUtil.multiply(Double.parseDouble(payVoucher.getType_etime()), 1000)
                                && System.currentTimeMillis() >= ArithmeticUtil.multiply(Double.parseDouble(payVoucher.getType_stime()), 1000)) {
                            payVoucher.setIsSelect("1");
                            mSelectVoucher = payVoucher;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mSelectVoucher == null) {
                mTvVoucherAmount.setText(ReflectResource.getInstance(this).getString("evbenia_java_pay_nouse_lable"));
                firstSelectPay();
            } else {
                mTvVoucherAmount.setText("-" + mSelectVoucher.getType_amount());
                // A voucher at least as large as the pay amount covers the whole price. For
                // example, a voucher of "10" against a pay amount of 8 hides the fee rows, the
                // arrow and the grid, shows 0 as the total, and leaves currentPayInfo null so the
                // pay button runs voucherPay.
                if (Double.parseDouble(mSelectVoucher.getType_amount().trim()) >= Double.parseDouble(mPreOrderInfo.getPayAmount() + "")) {
                    mLayoutFee.setVisibility(View.GONE);
                    mLayoutFeeDes.setVisibility(View.GONE);
                    // Tag 1 marks the grid as collapsed. The voucher dialog callback later reads
                    // this tag to restore the grid's visibility.
                    mIvArrow.setTag(1);
                    mLayoutArrow.setVisibility(View.GONE);
                    mPayGridview.setVisibility(View.GONE);
                    mLayoutFeeFinal.setVisibility(View.VISIBLE);
                    mBtPay.setVisibility(View.VISIBLE);

                    currentPayInfo = null;
                    mTvFeeFinal.setText("0");
                    mTvTitle.setText(ReflectResource.getInstance(this).getString("evbenia_layout_pay_voucher_lable"));
                } else {
                    mPayGridview.setVisibility(View.VISIBLE);
                    // Shows the pay amount reduced by the voucher. The firstSelectPay call that
                    // follows recomputes the total through selectPay, which overwrites this text.
                    mTvFeeFinal.setText(ArithmeticUtil.deduct(mPreOrderInfo.getPayAmount(), Double.parseDouble(mSelectVoucher.getType_amount().trim())) + "");
                    firstSelectPay();
                }
            }
            mLayoutVoucherSelect.setVisibility(View.VISIBLE);
            mTvVoucherNull.setVisibility(View.GONE);
        } else {
            mLayoutVoucherSelect.setVisibility(View.GONE);
            mTvVoucherNull.setVisibility(View.VISIBLE);
            firstSelectPay();
        }
    }

    /**
     * Collapses the grid with tag 1 and a down arrow, then selects index 0 of the full pay list.
     * With an empty list, selectPay returns at once and the pay button stays hidden.
     */
    private void firstSelectPay() {
        mIvArrow.setTag(1);
        mLayoutArrow.setVisibility(View.VISIBLE);
        mIvArrow.setImageDrawable(ReflectResource.getInstance(this).getDrawable("evbenia_arrow_down"));
        mPayGridview.setVisibility(View.GONE);

        selectPay(mPreOrderInfo.getPayList(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //支付宝回调
    public void alipayOver(final String resultCode) {
        if (resultCode.equals("9000")) {//支付成功
            callBackSuccess();
        } else if (resultCode.equals("8000")) {//支付结果确认中
            callBackChecking();
        } else if (resultCode.equals("6001")) {//支付取消
            callBackCancel();
        } else if (resultCode.equals("4000") || resultCode.equals("6002")) {//支付失败
            callBackFail();
        }
    }

    /**
     * The four callBack methods share one order: dismiss the progress dialog, finish the activity,
     * then notify the registered pay callback if there is one. They differ only in which callback
     * method they call.
     */
    private void callBackSuccess() {
        DialogManager.getInstance().dismissProgress();
        finish();
        if (CallbackManager.getInstance().getPayCallBack() != null) {
            CallbackManager.getInstance().getPayCallBack().onPaySuccess();
        }
    }

    private void callBackChecking() {
        DialogManager.getInstance().dismissProgress();
        finish();
        if (CallbackManager.getInstance().getPayCallBack() != null) {
            CallbackManager.getInstance().getPayCallBack().onPayChecking();
        }
    }

    private void callBackCancel() {
        DialogManager.getInstance().dismissProgress();
        finish();
        if (CallbackManager.getInstance().getPayCallBack() != null) {
            CallbackManager.getInstance().getPayCallBack().onPayCancel();
        }
    }

    private void callBackFail() {
        DialogManager.getInstance().dismissProgress();
        finish();
        if (CallbackManager.getInstance().getPayCallBack() != null) {
            CallbackManager.getInstance().getPayCallBack().onPayFailed();
        }
    }

    /**
     * 卡支付回调
     */
    public void cardPayOver(final String resultCode) {
        if (resultCode.equals("card_pay_success")) {
            mContentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackSuccess();
                }
            }, 500);
        } else if (resultCode.equals("card_pay_fail")) {
            mContentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    callBackFail();
                }
            }, 500);
        } else if (resultCode.equals("card_pay_cancel")) {
            mContentView.postDelayed(new Runnable() {

                @Override
                public void run() {

                    callBackCancel();
                }
            }, 500);
        }
    }

    /**
     * Uses contains rather than equals, so any result string that includes a marker such as
     * "h5_success" matches. The checks run in order, and each handler is delayed 500 ms.
     */
    public void h5PayOver(final String resultCode) {
        if (resultCode.contains("h5_success")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackSuccess();
                }
            }, 500);
        } else if (resultCode.contains("h5_paying")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackChecking();
                }
            }, 500);
        } else if (resultCode.contains("h5_cancel")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackCancel();
                }
            }, 500);
        } else if (resultCode.contains("h5_fail")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackFail();
                }
            }, 500);
        }
    }

    /**
     * Recognizes only the success, paying and cancel markers, by substring, each delayed 500 ms.
     * Any other string leaves the page open.
     */
    public void wxgfPayOver(final String resultCode) {
        if (resultCode.contains("wxgfh5_success")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackSuccess();
                }
            }, 500);
        } else if (resultCode.contains("wxgfh5_paying")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackChecking();
                }
            }, 500);
        } else if (resultCode.contains("wxgfh5_cancel")) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackCancel();
                }
            }, 500);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mImgClose.getId()) {

            // Closing asks for confirmation first. Whatever result the confirm dialog reports, the
            // page finishes and reports a cancel.
            DialogManager.getInstance().showPayCancel(this, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object obj) {
                    finish();
                    callBackCancel();
                }
            });

        } else if (id == mBtPay.getId()) {

            /**
             * 代金券抵扣全额时，直接使用代金券支付
             */
            if (currentPayInfo == null) {
                // Reached when a voucher covers the whole amount and no method is selected.
                // voucherPay still returns early with a toast if no voucher is held.
                voucherPay();
            } else {
                // When the fee description row is visible, its checkbox must be ticked before
                // paying. Otherwise a toast names the compensation title, or a default text if
                // there is no toll data, and nothing is sent.
                if (mLayoutFeeDes.getVisibility() == View.VISIBLE && !mCbDes.isChecked()) {

                    String des = ReflectResource.getInstance(this).getString("evbenia_java_pay_no_select_des");
                    String defaultDes = ReflectResource.getInstance(this).getString("evbenia_java_pay_no_select_des_default");
                    if (mPreOrderInfo != null && mPreOrderInfo.getTollData() != null)
                        ToastUtil.showShortToast(des + mPreOrderInfo.getTollData().getShowCompensationTitle(), this);
                    else
                        ToastUtil.showShortToast(defaultDes, this);
                    return;

                }

                // The request copies the order fields from the pre-order, takes the method id and
                // bank from the chosen method, and adds the voucher amount, key and type only when
                // a voucher is selected.
                PayInfoWrapper payInfoWrapper = new PayInfoWrapper();
                payInfoWrapper.setAmount(mPreOrderInfo.getAmount());
                payInfoWrapper.setOrder(mPreOrderInfo.getOrder());
                payInfoWrapper.setServerNum(mPreOrderInfo.getServerNum());
                payInfoWrapper.setServerName(mPreOrderInfo.getServerName());
                payInfoWrapper.setPlayerName(mPreOrderInfo.getPlayerName());
                payInfoWrapper.setPlayerId(mPreOrderInfo.getPlayerId());
                payInfoWrapper.setExtra(mPreOrderInfo.getExtra());
                payInfoWrapper.setProductName(mPreOrderInfo.getProductName());
                payInfoWrapper.setPayMethod(currentPayInfo.getId());
                payInfoWrapper.setOrderSign(mPreOrderInfo.getOrderSign());
                payInfoWrapper.setBank(currentPayInfo.getPaybank());

                if (mSelectVoucher != null) {
                    payInfoWrapper.setUseVoucher(true);
                    payInfoWrapper.setDeduction(mSelectVoucher.getType_amount());
                    payInfoWrapper.setVouKey(mSelectVoucher.getVoucher_key());
                    payInfoWrapper.setVouType(mSelectVoucher.getType_id());
                } else {
                    payInfoWrapper.setUseVoucher(false);
                }

                // Method id 3 does not use PayController. It is handed to payToLB, which opens the
                // pre-order dialog and shows no progress spinner.
                if (currentPayInfo.getId() == 3) {
                    payToLB(payInfoWrapper);
                } else {
                    DialogManager.getInstance().showProgress(this, ReflectResource.getInstance(this).getString("evbenia_java_pay_ing_lable"));
                    // Calls cancelPay on the previous controller before replacing it with a new
                    // one bound to this activity. Its results arrive through mPayOverCallBack.
                    if (mPayControl != null) {
                        mPayControl.cancelPay();
                    }
                    mPayControl = new PayController(this);
                    mPayControl.startPay(payInfoWrapper, mPayOverCallBack);
                }
            }
        } else if (id == mTvVoucherSelect.getId()) {
            // The voucher dialog returns 1 with the chosen PayVoucher in obj, or 0 to clear the
            // choice. Any other code returns without changing anything.
            DialogManager.getInstance().showVoucherList(this, mPreOrderInfo.getPayAmount(), mPreOrderInfo.getVoucherList(), new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object obj) {
                    switch (resultCode) {
                        case 1:
                            mLayoutRebate.setVisibility(View.GONE);
                            mTvVoucherNull.setVisibility(View.GONE);
                            mLayoutVoucher.setVisibility(View.VISIBLE);
                            mLayoutVoucherSelect.setVisibility(View.VISIBLE);


                            mSelectVoucher = (PayVoucher) obj;

                            // Marks only the voucher whose key matches the choice as selected and
                            // clears the rest, so the list reflects the single current choice.
                            for (int i = 0; i < mPreOrderInfo.getVoucherList().size(); i++) {
                                if (mPreOrderInfo.getVoucherList().get(i).getVoucher_key().equals(mSelectVoucher.getVoucher_key())) {
                                    mPreOrderInfo.getVoucherList().get(i).setIsSelect("1");
                                } else {
                                    mPreOrderInfo.getVoucherList().get(i).setIsSelect("0");
                                }
                            }
                            mTvVoucherAmount.setText("-" + mSelectVoucher.getType_amount());

                            // Same full-coverage rule as in initView. The return skips the
                            // selectPay call at the end, so currentPayInfo stays null and the pay
                            // button runs voucherPay.
                            if (Double.parseDouble(mSelectVoucher.getType_amount().trim()) >= Double.parseDouble(mPreOrderInfo.getPayAmount() + "")) {
                                mLayoutFee.setVisibility(View.GONE);
                                mLayoutFeeDes.setVisibility(View.GONE);
                                mLayoutArrow.setVisibility(View.GONE);
                                mPayGridview.setVisibility(View.GONE);
                                mLayoutFeeFinal.setVisibility(View.VISIBLE);
                                mBtPay.setVisibility(View.VISIBLE);

                                currentPayInfo = null;
                                mTvFeeFinal.setText("0");

                                mTvTitle.setText(ReflectResource.getInstance(PayCenter$DialogPluginActivity.this).getString("evbenia_layout_pay_voucher_lable"));
                                return;
                            } else {
                                mPayGridview.setVisibility(View.VISIBLE);
                                mBtPay.setVisibility(View.GONE);
                            }

                            mTvFeeFinal.setText(ArithmeticUtil.deduct(mPreOrderInfo.getPayAmount(), Double.parseDouble(mSelectVoucher.getType_amount().trim())) + "");

                            // Resets the index to 0 if no method was matched yet (-1) or the index
                            // is past the end of the list, so the selectPay call below stays in
                            // range.
                            if (lastSelectPayPosition >= mPreOrderInfo.getPayList().size() || lastSelectPayPosition < 0) {
                                lastSelectPayPosition = 0;
                            }
                            mLayoutArrow.setVisibility(View.VISIBLE);
                            // Restores the grid to the state the tag records. Tag 1 means
                            // collapsed with a down arrow; any other tag means expanded with an up
                            // arrow.
                            if (!mIvArrow.getTag().equals(1)) {
                                mIvArrow.setImageDrawable(ReflectResource.getInstance(PayCenter$DialogPluginActivity.this).getDrawable("evbenia_arrow_up"));
                                mPayGridview.setVisibility(View.VISIBLE);
                            } else {
                                mIvArrow.setImageDrawable(ReflectResource.getInstance(PayCenter$DialogPluginActivity.this).getDrawable("evbenia_arrow_down"));
                                mPayGridview.setVisibility(View.GONE);
                            }
                            break;
                        case 0:
                            // Clearing unmarks every voucher and drops mSelectVoucher. The
                            // selectPay call after the switch then recomputes the total without a
                            // deduction.
                            for (int i = 0; i < mPreOrderInfo.getVoucherList().size(); i++) {
                                mPreOrderInfo.getVoucherList().get(i).setIsSelect("0");
                            }

                            mSelectVoucher = null;

                            mLayoutRebate.setVisibility(View.GONE);
                            mTvVoucherNull.setVisibility(View.GONE);
                            mLayoutVoucher.setVisibility(View.VISIBLE);

                            mLayoutVoucherSelect.setVisibility(View.VISIBLE);
                            mTvVoucherAmount.setText(ReflectResource.getInstance(PayCenter$DialogPluginActivity.this).getString("evbenia_java_pay_nouse_lable"));

                            if (lastSelectPayPosition >= mPreOrderInfo.getPayList().size() || lastSelectPayPosition < 0) {
                                lastSelectPayPosition = 0;
                            }
                            mLayoutArrow.setVisibility(View.VISIBLE);
                            if (!mIvArrow.getTag().equals(1)) {
                                mIvArrow.setImageDrawable(ReflectResource.getInstance(PayCenter$DialogPluginActivity.this).getDrawable("evbenia_arrow_up"));
                                mPayGridview.setVisibility(View.VISIBLE);
                            } else {
                                mIvArrow.setImageDrawable(ReflectResource.getInstance(PayCenter$DialogPluginActivity.this).getDrawable("evbenia_arrow_down"));
                                mPayGridview.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            return;
                    }

                    // Reselects the last chosen method from the full list so the fee and total
                    // reflect the new voucher state.
                    selectPay(mPreOrderInfo.getPayList(), lastSelectPayPosition);
                }
            });
        } else if (id == mIvArrow.getId()) {
            // Toggles the grid and records the state in the arrow's tag (0 expanded, 1 collapsed),
            // which the voucher dialog callback reads later.
            if (mPayGridview.getVisibility() == View.GONE) {

                mIvArrow.setTag(0);

                mPayGridview.setVisibility(View.VISIBLE);
                mIvArrow.setImageDrawable(ReflectResource.getInstance(this).getDrawable("evbenia_arrow_up"));
            } else {

                mIvArrow.setTag(1);

                mPayGridview.setVisibility(View.GONE);
                mIvArrow.setImageDrawable(ReflectResource.getInstance(this).getDrawable("evbenia_arrow_down"));
            }
        } else if (id == mTvDes.getId()) {

            // Opens the compensation description using the URL from the pre-order's toll data.
            DialogManager.getInstance().showPayDesc(this, mPreOrderInfo.getTollData().getShowCompensationUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same cancel confirmation as the close button instead of finishing
        // directly.
        DialogManager.getInstance().showPayCancel(this, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                finish();
                callBackCancel();
            }
        });
    }

    private void payToLB(PayInfoWrapper payInfoWrapper) {
        // Refuses to continue when the selected voucher's getUsing is "1" and only shows a toast.
        // Otherwise the pre-order dialog reports 1 for success or 0 for failure, and each result
        // finishes the page before notifying the pay callback.
        if (mSelectVoucher != null && mSelectVoucher.getUsing().equals("1")) {//当前已经使用一张代金券支付
            ToastUtil.showToast(this, ReflectResource.getInstance(this).getString("evbenia_java_pay_vouchering_lable"), Toast.LENGTH_SHORT);
        } else {
            DialogManager.getInstance().showPreOrder(this, mPreOrderInfo, payInfoWrapper, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object obj) {
                    switch (resultCode) {
                        case 1:
                            finish();
                            if (CallbackManager.getInstance().getPayCallBack() != null) {
                                CallbackManager.getInstance().getPayCallBack().onPaySuccess();
                            }
                            break;
                        case 0:
                            finish();
                            if (CallbackManager.getInstance().getPayCallBack() != null) {
                                CallbackManager.getInstance().getPayCallBack().onPayFailed();
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the grid, so it indexes otherPayList, the list the grid shows.
        selectPay(otherPayList, position);
    }

    private void selectPay(ArrayList<PayInfo> payList, int position) {
        if (payList == null || position >= payList.size()) {
            return;
        }

        // The chosen entry is read and cloned before otherPayList is cleared. When payList is
        // otherPayList itself, as it is for grid clicks, clearing first would lose the entry.
        currentPayInfo = (PayInfo) payList.get(position).clone();

        otherPayList.clear();

        // Rebuilds the grid list from the full pay list without the chosen method, matched by both
        // name and id, and stores the chosen method's full-list index in lastSelectPayPosition.
        for (int i = 0; i < mPreOrderInfo.getPayList().size(); i++) {
            if (currentPayInfo.getPayname().equals(mPreOrderInfo.getPayList().get(i).getPayname())
                    && currentPayInfo.getId() == mPreOrderInfo.getPayList().get(i).getId()) {//同一项时
                lastSelectPayPosition = i;
            } else {
                otherPayList.add((PayInfo) mPreOrderInfo.getPayList().get(i).clone());
            }
        }

        ((PayTypeAdapter) mPayGridview.getAdapter()).notifyDataSetChanged();

        // 仅支持以下支付方式
        if (!(currentPayInfo.getId() == 1 || currentPayInfo.getId() == 12 || currentPayInfo.getId() == 3
                || currentPayInfo.getId() == 2 || currentPayInfo.getId() == 18 || currentPayInfo.getId() == 19 || currentPayInfo.getId() == 17)) {
            // Unsupported ids show a toast and return after the grid is rebuilt and currentPayInfo
            // is set, without touching the title, fee rows or pay button.
            ToastUtil.showShortToast(String.format(ReflectResource.getInstance(this).getString("evbenia_java_pay_nozhichi_lable"), currentPayInfo.getPayname()), this);
            return;
        }

        mTvTitle.setText(TextUtils.isEmpty(currentPayInfo.getPayname()) ? "" : currentPayInfo.getPayname());
        // The fee rate comes from getPayfee. If it does not parse, the rate stays 0, which later
        // hides both fee rows.
        double payInfo = 0;
        try {
            payInfo = Double.parseDouble(currentPayInfo.getPayfee());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mSelectVoucher != null) {//选中某张代金券
            // The percent pattern multiplies by 100, so a rate of 0.02 is shown as "2.00%" beside
            // the computed fee.
            DecimalFormat decimalFormat = new DecimalFormat("0.00%");
            double voucherFee = 0;
            try {
                voucherFee = Double.parseDouble(mSelectVoucher.getType_amount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fee is the rate times the amount after the voucher is taken off. If deduct(100,
            // 10) gives 90 and the rate is 0.02, the fee is 1.8 and the fee text reads "1.8 (2.00%
            // )". A zero fee is shown as plain "0".
            double payfee = ArithmeticUtil.multiply(ArithmeticUtil.deduct(mPreOrderInfo.getAmount(), voucherFee), payInfo);//手续费

            if (payfee > 0) {
                String payresult = payfee + " (" + decimalFormat.format(payInfo) + " )";
                mTvFee.setText(payresult);
                mTvFeeFinal.setText((ArithmeticUtil.subtract(ArithmeticUtil.deduct(mPreOrderInfo.getAmount(), voucherFee), payfee)) + "");
            } else {
                mTvFee.setText("0");
                mTvFeeFinal.setText(ArithmeticUtil.deduct(mPreOrderInfo.getAmount(), voucherFee) + "");
            }

        } else {//未选中代金券
            DecimalFormat decimalFormat = new DecimalFormat("0.00%");
            // With no voucher, the fee is the full amount times the rate, and it is shown even
            // when the fee is zero.
            String payresult = ArithmeticUtil.multiply(mPreOrderInfo.getAmount(), payInfo) + " (" + decimalFormat.format(payInfo) + " )";
            mTvFee.setText(payresult);

            double payfee = ArithmeticUtil.multiply(mPreOrderInfo.getAmount(), payInfo);//手续费

            mTvFeeFinal.setText(ArithmeticUtil.subtract(mPreOrderInfo.getAmount(), payfee) + "");
        }

        // Fee rows appear only when the rate is positive and toll data exists. Each row is then
        // shown only if its own status string is "1".
        if (payInfo > 0 && mPreOrderInfo.getTollData() != null) {
            if ("1".equals(mPreOrderInfo.getTollData().getShowTollStatus())) {
                mLayoutFee.setVisibility(View.VISIBLE);
            } else {
                mLayoutFee.setVisibility(View.GONE);
            }

            if ("1".equals(mPreOrderInfo.getTollData().getShowCompensationStatus())) {
                mLayoutFeeDes.setVisibility(View.VISIBLE);
            } else {
                mLayoutFeeDes.setVisibility(View.GONE);
            }
        } else {
            //隐藏
            mLayoutFee.setVisibility(View.GONE);
            mLayoutFeeDes.setVisibility(View.GONE);
        }
        // Reached only for a supported method, so the pay button is shown once a valid choice has
        // priced the order.
        mBtPay.setVisibility(View.VISIBLE);
    }

    /**
     * 使用代金券支付
     */
    private void voucherPay() {
        // Guards against the pay button being pressed with no voucher held while currentPayInfo is
        // null.
        if (mSelectVoucher == null) {
            ToastUtil.showShortToast(ReflectResource.getInstance(this).getString("evbenia_java_pay_no_voucher_lable"), this);
            return;
        }

        // Builds the same order fields as a normal payment, but with a fixed method id 13, a fixed
        // bank string, and the voucher fields always set.
        PayInfoWrapper payInfoWrapper = new PayInfoWrapper();
        payInfoWrapper.setAmount(mPreOrderInfo.getAmount());
        payInfoWrapper.setOrder(mPreOrderInfo.getOrder());
        payInfoWrapper.setServerNum(mPreOrderInfo.getServerNum());
        payInfoWrapper.setServerName(mPreOrderInfo.getServerName());
        payInfoWrapper.setPlayerName(mPreOrderInfo.getPlayerName());
        payInfoWrapper.setPlayerId(mPreOrderInfo.getPlayerId());
        payInfoWrapper.setExtra(mPreOrderInfo.getExtra());
        payInfoWrapper.setProductName(mPreOrderInfo.getProductName());
        payInfoWrapper.setPayMethod(13);
        payInfoWrapper.setOrderSign(mPreOrderInfo.getOrderSign());
        payInfoWrapper.setBank("VOUYL");

        payInfoWrapper.setUseVoucher(true);
        payInfoWrapper.setDeduction(mSelectVoucher.getType_amount());
        payInfoWrapper.setVouKey(mSelectVoucher.getVoucher_key());
        payInfoWrapper.setVouType(mSelectVoucher.getType_id());

        // Shows progress, then replaces the controller as in the normal payment path. The outcome
        // comes back through mPayOverCallBack.
        DialogManager.getInstance().showProgress(this, ReflectResource.getInstance(this).getString("evbenia_java_pay_ing_lable"));
        if (mPayControl != null) {
            mPayControl.cancelPay();
        }
        mPayControl = new PayController(this);
        mPayControl.startPay(payInfoWrapper, mPayOverCallBack);
    }
}
