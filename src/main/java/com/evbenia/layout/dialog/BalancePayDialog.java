/*
 * Shows a balance-payment dialog for a pre-order, letting the user pay from the coin balance, the
 * gift-coin balance or a mix of both. onCreate inflates the layout, binds the widgets, runs
 * initData to work out the amount due and pick a default option, then wires the listeners. The
 * refresh button reloads the user's balances into the shared pre-order and reruns initData. The
 * pay button maps the checked option to a bank code and starts a PayController, whose status is
 * turned into 1, -1 or 0 for the caller's callback.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.billing.PayController;
import com.evbenia.layout.bean.PayInfoWrapper;
import com.evbenia.layout.bean.PreOrderCoinInfo;
import com.evbenia.layout.bean.PreOrderInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.UserInfoController;
import com.evbenia.layout.util.ArithmeticUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

/**
 * 名称: 余额支付弹窗<br>
 * 描述:根据传入的支付信息渲染余额支付弹出页面,并提供相应的支持者回调抑或是当前页面生成的Dialog的回调<br>
 * 类型: java<br>
 */

public class BalancePayDialog extends BaseNothingDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    //全局参数
    private View mContentView;//容器

    private ImageView ivBack;//返回
    private ImageView ivRefresh;//刷新余额
    private TextView tvPayAmount;//支付金额
    private TextView tvCoinBalance;//币余额
    private TextView tvCoinBalanceZs;//赠送币余额
    private TextView tvCoinBalanceZsUnit;//赠送币单位
    private CheckBox cbCoinSelect;//币支付选择
    private CheckBox cbCoinSelectZs;//赠送币支付选择
    private CheckBox cbCoinSelectMix;//混合支付选择
    private Button mBtPay;//支付按钮

    private TextView tvCoinStatus;//币余额状态(冻结/其他)
    private TextView tvCoinZsStatus;//赠送币余额状态(冻结/其他)
    private TextView tvMixStatus;//不可选

    /**
     * Amount compared against the balances; set only in initData, after any voucher deduction has
     * been subtracted.
     */
    private double payAmount;//当前支付总额度
    /**
     * Its coin data (balances plus state strings) drives every visibility, default-choice and
     * button decision; refreshBalance replaces that data in place.
     */
    private PreOrderInfo mPreOrderInfo;//预下单请求返回的参数data信息
    private PayInfoWrapper payInfo;
    /**
     * Holds the payment in flight so a second press of pay cancels it before starting another.
     */
    private PayController mPayControl;
    /**
     * Built in initListener and handed to PayController by doPay, so it is null until onCreate has
     * finished.
     */
    private ActionCallBack mPayOverCallBack;//一系列支付操作的回调
    /**
     * Receives 1 for success, -1 for back or failure, and 0 for pay status 6.
     */
    private ActionCallBack resultCallBack;

    public BalancePayDialog(Context context, PreOrderInfo info, PayInfoWrapper payInfo, ActionCallBack resultCallBack) {
        super(context);
        this.mPreOrderInfo = info;
        this.payInfo = payInfo;
        this.resultCallBack = resultCallBack;
    }


    /**
     * 刷新余额
     */
    private void refreshBalance() {
        //提示正在刷新余额
        DialogManager.getInstance().showProgress(
                mContext,
                (CharSequence) ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_refresh")
        );

        // The progress spinner is dismissed first for every result, so a failed request does not
        // leave it on screen.
        new UserInfoController(mContext).getUserInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int statusCode, Object info) {
                DialogManager.getInstance().dismissProgress();

                // Any other status, or no data, leaves the balances and the UI exactly as they
                // were.
                if (statusCode == 1 && info != null) {
                    UserInfo userInfo = (UserInfo) info;
                    //更新预下单中用户余额信息
                    PreOrderCoinInfo coinInfo = new PreOrderCoinInfo();
                    //币余额与状态信息
                    if (userInfo.getPTB() == null) {
                        // A missing coin record counts as a zero balance with state "1", so
                        // initData shows "0" for it rather than the frozen text, which needs state
                        // "0".
                        coinInfo.setPTBNum(0);
                        coinInfo.setPTBState("1");
                    } else {
                        try {
                            coinInfo.setPTBNum(userInfo.getPTB().getPTBNum());
                            coinInfo.setPTBState(userInfo.getPTB().getPTBState());
                        } catch (Exception e) {
                            e.printStackTrace();
                            coinInfo.setPTBNum(0);
                            coinInfo.setPTBState("1");
                        }
                    }

                    //赠送币余额与状态信息
                    if (userInfo.getZSB() == null) {
                        // The gift coin gets the same fallback: a zero balance with a non-"0"
                        // state.
                        coinInfo.setZSBNum(0);
                        coinInfo.setZSBState("1");
                    } else {
                        try {
                            coinInfo.setZSBNum(userInfo.getZSB().getZSBNum());
                            coinInfo.setZSBState(userInfo.getZSB().getZSBState());
                        } catch (Exception e) {
                            e.printStackTrace();
                            coinInfo.setZSBNum(0);
                            coinInfo.setZSBState("1");
                        }
                    }

                    // Replaces the coin data on the shared pre-order object, which initData and
                    // onCheckedChanged both read.
                    mPreOrderInfo.setBiData(coinInfo);

                    //重新初始化数据
                    initData();
                }
            }
        });
    }

    /**
     * 执行支付
     */
    private void doPay() {
        // Checked in the order mix, gift, coin, so if several boxes were ever checked at once, mix
        // wins.
        String pmt;
        if (cbCoinSelectMix.isChecked()) {
            pmt = "YLMIX";
            payInfo.setBank(pmt);
        } else if (cbCoinSelectZs.isChecked()) {
            pmt = "YLZS";
            payInfo.setBank(pmt);
        } else if (cbCoinSelect.isChecked()) {
            pmt = "YLSDK";
            payInfo.setBank(pmt);
        } else {
            // With nothing checked, the user gets a toast and neither the progress dialog nor a
            // payment is started.
            ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_coin_select"), mContext);
            return;
        }

        //执行余额支付
        DialogManager.getInstance().showProgress(mContext, (CharSequence) ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_paying"));

        // Drops any earlier controller before a fresh one is created for this attempt.
        if (mPayControl != null) mPayControl.cancelPay();
        mPayControl = new PayController(mContext);
        // Relies on mPayOverCallBack having been built by initListener.
        mPayControl.startPay(payInfo, mPayOverCallBack);
    }


    /**
     * 初始化显示数据,和各个默认选择
     */
    private void initData() {

        //设置需支付的金额
        double enablePayAmount;
        // Example: pay amount 10 with deduction "12" gives -2, which is clamped to 0. The
        // deduction string must parse as a number, or parseDouble throws.
        if (payInfo.isUseVoucher()) {
            enablePayAmount = ArithmeticUtil.sub(mPreOrderInfo.getPayAmount(), Double.parseDouble(payInfo.getDeduction()));
            if (enablePayAmount < 0) {
                enablePayAmount = 0;
            }
        } else {
            enablePayAmount = mPreOrderInfo.getPayAmount();
        }
        payAmount = enablePayAmount;
        // Shown as Java's double text, e.g. "10.0".
        tvPayAmount.setText(payAmount + "");

        /*------------------------币数据加载------------------------*/
        if (mPreOrderInfo.getBiData().getPTBState().equals("0")) {
            tvCoinBalance.setVisibility(View.GONE);
            cbCoinSelect.setChecked(false);
            cbCoinSelect.setVisibility(View.INVISIBLE);
            tvCoinStatus.setVisibility(View.VISIBLE);
            tvCoinStatus.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_dongjie"));
        } else if (mPreOrderInfo.getBiData().getPTBNum() <= 0) {
            tvCoinBalance.setVisibility(View.GONE);
            cbCoinSelect.setChecked(false);
            cbCoinSelect.setVisibility(View.INVISIBLE);
            tvCoinStatus.setVisibility(View.VISIBLE);
            tvCoinStatus.setText("0");
        } else {
            // A positive coin balance makes coin the default option and clears the other two. On
            // the first run no listeners are attached yet. After a refresh these setChecked calls
            // do fire onCheckedChanged, but the button block at the end of this method overrides
            // its result.
            tvCoinBalance.setText(mPreOrderInfo.getBiData().getPTBNum() + "");
            tvCoinBalance.setVisibility(View.VISIBLE);
            cbCoinSelect.setChecked(true);

            cbCoinSelectZs.setChecked(false);
            cbCoinSelectMix.setChecked(false);

            cbCoinSelect.setVisibility(View.VISIBLE);
            tvCoinStatus.setVisibility(View.GONE);
            tvCoinStatus.setText("");
        }

        /*------------------------赠送币数据加载------------------------*/
        if (mPreOrderInfo.getBiData().getZSBState().equals("0")) {
            tvCoinBalanceZs.setVisibility(View.GONE);
            tvCoinBalanceZsUnit.setVisibility(View.GONE);
            cbCoinSelectZs.setChecked(false);
            cbCoinSelectZs.setVisibility(View.INVISIBLE);
            tvCoinZsStatus.setVisibility(View.VISIBLE);
            tvCoinZsStatus.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_dongjie"));
        } else if (mPreOrderInfo.getBiData().getZSBNum() <= 0) {
            tvCoinBalanceZs.setVisibility(View.GONE);
            tvCoinBalanceZsUnit.setVisibility(View.GONE);
            cbCoinSelectZs.setChecked(false);
            cbCoinSelectZs.setVisibility(View.INVISIBLE);
            tvCoinZsStatus.setVisibility(View.VISIBLE);
            tvCoinZsStatus.setText("0");
        } else {
            tvCoinBalanceZs.setText(mPreOrderInfo.getBiData().getZSBNum() + "");
            tvCoinBalanceZs.setVisibility(View.VISIBLE);
            tvCoinBalanceZsUnit.setVisibility(View.VISIBLE);
            cbCoinSelectZs.setVisibility(View.VISIBLE);
            tvCoinZsStatus.setVisibility(View.GONE);
            tvCoinZsStatus.setText("");

            // The gift coin becomes the default only when coin was not chosen above, so coin keeps
            // priority when both balances are positive.
            if (!cbCoinSelect.isChecked()) {
                cbCoinSelectZs.setChecked(true);
                cbCoinSelect.setChecked(false);
                cbCoinSelectMix.setChecked(false);
            } else {
                cbCoinSelectZs.setChecked(false);
            }

        }


        //混合支付可选条件: 未使用抵用券, 已选中币或赠送币, 两种币均未冻结且余额均大于0
        if (TextUtils.isEmpty(payInfo.getDeduction()) && (cbCoinSelect.isChecked() || cbCoinSelectZs.isChecked()) && !mPreOrderInfo.getBiData().getPTBState().equals("0") && !mPreOrderInfo.getBiData().getZSBState().equals("0") && mPreOrderInfo.getBiData().getPTBNum() > 0 && mPreOrderInfo.getBiData().getZSBNum() > 0) {
            cbCoinSelectMix.setVisibility(View.VISIBLE);
            tvMixStatus.setText("");
            tvMixStatus.setVisibility(View.GONE);
        } else {
            // Unchecking it here stops doPay from picking the mix code from a state left over
            // before a refresh.
            cbCoinSelectMix.setChecked(false);
            cbCoinSelectMix.setVisibility(View.INVISIBLE);
            tvMixStatus.setVisibility(View.VISIBLE);
            tvMixStatus.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_nouse"));
        }


        // The button state is always set below, whatever the check-box callbacks did earlier.
        // Example: pay 10, coin 8, gift 5, no deduction, gift not frozen. Coin alone is short, but
        // 8+5=13 ≥ 10, so the dialog switches to mix and enables pay. With a gift balance of 1,
        // the total is 9 < 10, so the button is disabled with the insufficient-balance text.
        if (cbCoinSelect.isChecked()) {
            if (mPreOrderInfo.getBiData().getPTBNum() >= Double.parseDouble(payAmount + "")) {
                mBtPay.setEnabled(true);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_pay"));
            } else {
                if (TextUtils.isEmpty(payInfo.getDeduction()) && !mPreOrderInfo.getBiData().getZSBState().equals("0") && mPreOrderInfo.getBiData().getZSBNum() > 0 && (mPreOrderInfo.getBiData().getPTBNum() + mPreOrderInfo.getBiData().getZSBNum()) >= Double.parseDouble(payAmount + "")) {
                    cbCoinSelectMix.setChecked(true);
                    cbCoinSelect.setChecked(false);
                    cbCoinSelectZs.setChecked(false);
                    mBtPay.setEnabled(true);
                    mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_pay"));
                } else {
                    mBtPay.setEnabled(false);
                    mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_yuebuzu"));
                }
            }
        } else if (cbCoinSelectZs.isChecked()) {
            // Gift coin alone must cover the whole amount. No switch to mix is tried on this path.
            if (mPreOrderInfo.getBiData().getZSBNum() >= Double.parseDouble(payAmount + "")) {
                mBtPay.setEnabled(true);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_pay"));
            } else {
                mBtPay.setEnabled(false);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_yuebuzu"));
            }
        } else {
            // Reached when neither balance is usable, e.g. both frozen or zero, so paying is
            // blocked.
            mBtPay.setEnabled(false);
            mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_yuebuzu"));
        }
    }

    private void initListener() {
        // Statuses 1 and 5 report success, 3 reports -1 and 6 reports 0, each after
        // dismissPreOrder. Any other status only removes the progress spinner and leaves the
        // dialog open.
        mPayOverCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int statusCode, Object info) {
                DialogManager.getInstance().dismissProgress();
                switch (statusCode) {
                    case 1:
                    case 5:
                        DialogManager.getInstance().dismissPreOrder();
                        resultCallBack.onActionResult(1, null);
                        break;
                    case 3:
                        DialogManager.getInstance().dismissPreOrder();
                        resultCallBack.onActionResult(-1, null);
                        break;
                    case 6:
                        DialogManager.getInstance().dismissPreOrder();
                        resultCallBack.onActionResult(0, null);
                        break;
                }
            }
        };

        // Attached after initData in onCreate, so the first default selection does not go through
        // onCheckedChanged.
        ivBack.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        mBtPay.setOnClickListener(this);
        cbCoinSelect.setOnCheckedChangeListener(this);
        cbCoinSelectZs.setOnCheckedChangeListener(this);
        cbCoinSelectMix.setOnCheckedChangeListener(this);

    }

    /**
     * Looks widgets up by name through ReflectResource, so the names must match the ids in the
     * layout that onCreate inflates.
     */
    private void initView() {

        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_iv_back");
        ivRefresh = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_iv_refresh");
        tvPayAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_tv_payamount");
        tvCoinBalance = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_tv_coin_balance");
        tvCoinBalanceZs = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_tv_coin_balance_zs");
        tvCoinBalanceZsUnit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_tv_coin_balance_zs_unit");
        cbCoinSelect = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_cb_coin_select");
        cbCoinSelectZs = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_cb_coin_select_zs");
        cbCoinSelectMix = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_cb_coin_select_mix");
        mBtPay = (Button) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_bt_pay");

        tvCoinStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_tv_coin_status");
        tvCoinZsStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_tv_coin_zs_status");
        tvMixStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "evbenia_pay_blance_tv_mix_status");


    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        //一个都未选中，则不可确认支付
        if (!b) {
            // Unchecking a box only changes the button when no option remains checked. When the
            // user switches boxes, the newly checked box's own true event sets the button.
            if (!cbCoinSelect.isChecked() && !cbCoinSelectZs.isChecked() && !cbCoinSelectMix.isChecked()) {
                mBtPay.setEnabled(false);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_select"));
            }
            return;
        }

        //选中则判断单选框
        if (compoundButton.equals(cbCoinSelect)) {
            // Unchecking the other boxes fires their false events, which do nothing because this
            // box is already checked.
            cbCoinSelectZs.setChecked(false);
            cbCoinSelectMix.setChecked(false);
            // Coin alone must cover payAmount. Example: coin 10 against 10.0 enables pay, but coin
            // 9.99 disables it.
            if (mPreOrderInfo.getBiData().getPTBNum() >= Double.parseDouble(payAmount + "")) {
                mBtPay.setEnabled(true);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_pay"));
            } else {
                mBtPay.setEnabled(false);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_yuebuzu"));
            }
        } else if (compoundButton.equals(cbCoinSelectZs)) {
            cbCoinSelect.setChecked(false);
            cbCoinSelectMix.setChecked(false);
            // The same single-balance rule applies to the gift coin.
            if (mPreOrderInfo.getBiData().getZSBNum() >= Double.parseDouble(payAmount + "")) {
                mBtPay.setEnabled(true);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_pay"));
            } else {
                mBtPay.setEnabled(false);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_yuebuzu"));
            }
        } else if (compoundButton.equals(cbCoinSelectMix)) {
            cbCoinSelect.setChecked(false);
            cbCoinSelectZs.setChecked(false);
            // Mix needs an unfrozen, positive gift balance, and coin plus gift must cover the
            // amount. Example: pay 10, coin 4, gift 7 gives 11 ≥ 10, so pay is enabled.
            if (!mPreOrderInfo.getBiData().getZSBState().equals("0") && mPreOrderInfo.getBiData().getZSBNum() > 0 && mPreOrderInfo.getBiData().getPTBNum() + mPreOrderInfo.getBiData().getZSBNum() >= Double.parseDouble(payAmount + "")) {
                cbCoinSelectMix.setChecked(true);
                cbCoinSelect.setChecked(false);
                cbCoinSelectZs.setChecked(false);
                mBtPay.setEnabled(true);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_pay"));
            } else {
                mBtPay.setEnabled(false);
                mBtPay.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_balance_yuebuzu"));
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Matches the clicked view's id against the bound widgets. Ids other than these three are
        // ignored.
        if (id == ivBack.getId()) {
            //点击返回回到选择支付界面
            DialogManager.getInstance().dismissPreOrder();
            // Going back reports -1, the same code as pay status 3.
            resultCallBack.onActionResult(-1, null);

        } else if (id == mBtPay.getId()) {
            //确认支付
            doPay();
        } else if (id == ivRefresh.getId()) {
            refreshBalance();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is loaded by name and set full width with its height wrapping the content.
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_paycenter_balance");
        setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // initView must run before initData, which writes to the widgets, and initData before
        // initListener, so the default choice is made without listener side effects.
        initView();

        initData();

        initListener();
    }

}
