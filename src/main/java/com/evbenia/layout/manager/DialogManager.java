package com.evbenia.layout.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.evbenia.layout.bean.PayInfoWrapper;
import com.evbenia.layout.bean.PayOrderInfo;
import com.evbenia.layout.bean.PayVoucher;
import com.evbenia.layout.bean.PreOrderInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.ChoosePhotoFromCallBack;
import com.evbenia.layout.callback.function.SelectDataCallBack;
import com.evbenia.layout.agreement.AgreementDialog;
import com.evbenia.layout.agreement.BindPhoneDialog;
import com.evbenia.layout.agreement.FindPasswordSelectDialog;
import com.evbenia.layout.agreement.FindPwdByEmailDialog;
import com.evbenia.layout.agreement.FindPwdByPhoneDialog;
import com.evbenia.layout.agreement.LoginDialog;
import com.evbenia.layout.agreement.LoginingDialog;
import com.evbenia.layout.agreement.PhoneRegisterDialog;
import com.evbenia.layout.agreement.RegisterByPhoneDialog;
import com.evbenia.layout.agreement.RegisterEmailCodeFragment;
import com.evbenia.layout.agreement.RegistDialog;
import com.evbenia.layout.agreement.SetPasswordDialog;
import com.evbenia.layout.dialog.BottomDialog;
import com.evbenia.layout.dialog.ProgressDialog;
import com.evbenia.layout.dialog.BalancePayDialog;
import com.evbenia.layout.dialog.ExitDialog;
import com.evbenia.layout.dialog.GiftDialog;
import com.evbenia.layout.dialog.NoticeDialog;
import com.evbenia.layout.dialog.NormalDialog;
import com.evbenia.layout.dialog.PayCancelDialog;
import com.evbenia.layout.dialog.PayDescDialog;
import com.evbenia.layout.dialog.PayLoadingDialog;
import com.evbenia.layout.dialog.PermissionDialog;
import com.evbenia.layout.dialog.PhotoSelectDialog;
import com.evbenia.layout.dialog.TimePickerDialog;
import com.evbenia.layout.dialog.VoucherDialog;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class DialogManager{

    private static DialogManager instance;

    private static ProgressDialog progressDialog;
    private static LoginDialog formDialog;
    private LoginingDialog orderDetailDialog;
    private NormalDialog confirmDialog;
    private PermissionDialog optionDialog;

    private static RegistDialog loadingDialog;
    private static RegisterByPhoneDialog checkDialog;
    private static PhoneRegisterDialog noticeDialog;
    private static BindPhoneDialog alertDialog;
    private static FindPasswordSelectDialog cDialog;
    private static FindPwdByPhoneDialog dDialog;
    private static BottomDialog bottomDialog;
    private static RegisterEmailCodeFragment inputDialog;
    private static SetPasswordDialog twoChoiceDialog;
    private static FindPwdByEmailDialog rechargeDialog;
    private static AgreementDialog countdownDialog;
    private static NoticeDialog messageDialog;
    private static ExitDialog loadingCDialog;
    private static TimePickerDialog selectDataDialog;
    private static PhotoSelectDialog photoChooserDialog;
    private static VoucherDialog voucherListDialog;
    private static BalancePayDialog preOrderDialog;
    private static PayCancelDialog voucherDialog;
    private static PayLoadingDialog payOrderDialog;
    private static GiftDialog tipDialog;
    private static PayDescDialog waitDialog;

    private DialogManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public ExitDialog showLoadingC(final Context context) {
        if (loadingCDialog != null) {
            dismissLoadingC();
        }
        loadingCDialog = new ExitDialog(context);
        loadingCDialog.show();
        loadingCDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == loadingCDialog) dismissLoadingC();
            }
        });
        return loadingCDialog;
    }

    /**加载对话框*/
    public ProgressDialog showProgress(Context context, CharSequence message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissProgress();
            }
        });
        progressDialog.show();
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

    /**登录框对话框*/
    public LoginDialog showInputForm(Context context, String headerTitle, String loginBtnHintText, String rightBtnText) {
        if (formDialog != null) dismissInputForm();
        formDialog = new LoginDialog(context, headerTitle, loginBtnHintText, rightBtnText);
        formDialog.open();
        return formDialog;
    }

    public RegistDialog showLoading(Context context) {
        if (loadingDialog != null) dismissLoading();
        loadingDialog = new RegistDialog(context);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == loadingDialog) dismissLoading();
            }
        });
        loadingDialog.show();
        return loadingDialog;
    }

    public RegisterByPhoneDialog showCheck(Context context) {
        if (checkDialog != null) dismissCheck();
        checkDialog = new RegisterByPhoneDialog(context);
        checkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == checkDialog) dismissCheck();
            }
        });
        checkDialog.show();
        return checkDialog;
    }

    public PhoneRegisterDialog showNotice(Context context, String phone, String goods) {
        if (noticeDialog != null) dismissNotice();
        noticeDialog = new PhoneRegisterDialog(context, phone, goods);
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == noticeDialog) dismissNotice();
            }
        });
        noticeDialog.show();
        return noticeDialog;
    }

    public BindPhoneDialog showAlert(Context context) {
        if (alertDialog != null) dismissAlert();
        alertDialog = new BindPhoneDialog(context);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == alertDialog) dismissAlert();
            }
        });
        alertDialog.show();
        return alertDialog;
    }

    public FindPasswordSelectDialog showChoice(Context context) {
        if (cDialog != null) dismissCDialog();
        cDialog = new FindPasswordSelectDialog(context);
        cDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == cDialog) dismissCDialog();
            }
        });
        cDialog.show();
        return cDialog;
    }

    public FindPwdByPhoneDialog showShare(Context context) {
        if (dDialog != null) dismissDDialog();
        dDialog = new FindPwdByPhoneDialog(context);
        dDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == dDialog) dismissDDialog();
            }
        });
        dDialog.show();
        return dDialog;
    }

    public BottomDialog showBottom(Context context) {
        if (bottomDialog != null) dismissBottom();
        bottomDialog = new BottomDialog(context);
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == bottomDialog) dismissBottom();
            }
        });
        bottomDialog.show();
        return bottomDialog;
    }

    public void dismissCheck() {
        if (checkDialog != null) {
            checkDialog.dismiss();
        }
        checkDialog = null;
    }

    public void dismissNotice() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;
    }

    public void dismissAlert() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    public void dismissCDialog() {
        if (cDialog != null) {
            cDialog.dismiss();
        }
        cDialog = null;
    }

    public void dismissDDialog() {
        if (dDialog != null) {
            dDialog.dismiss();
        }
        dDialog = null;
    }

    public void dismissBottom() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }


    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void dismissInputForm() {
        if (formDialog != null) {
            formDialog.close();
        }
        formDialog = null;
    }

    public RegisterEmailCodeFragment showInput(Context context, String phoneNumber, String goPage) {
        if (inputDialog != null) dismissInput();
        inputDialog = new RegisterEmailCodeFragment(context, phoneNumber, goPage);
        inputDialog.open();
        return inputDialog;
    }

    public void showWait(Context context, String orderId) {
        if (waitDialog == null) {
            waitDialog = new PayDescDialog(context, orderId);
        }
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissWait();
            }
        });
        waitDialog.show();
    }

    public void dismissInput() {
        if (inputDialog != null) {
            inputDialog.close();
        }
        inputDialog = null;
    }

    public SetPasswordDialog showTwoChoice(Context context, String phoneNumber, String goPage) {
        if (twoChoiceDialog != null) dismissTwoChoice();
        twoChoiceDialog = new SetPasswordDialog(context, phoneNumber, goPage);
        twoChoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == twoChoiceDialog) DialogManager.getInstance().dismissTwoChoice();
            }
        });
        twoChoiceDialog.show();
        return twoChoiceDialog;
    }

    public void dismissTwoChoice() {
        if (twoChoiceDialog != null) {
            twoChoiceDialog.dismiss();
        }
        twoChoiceDialog = null;
    }

    public FindPwdByEmailDialog showRecharge(Context context) {
        if (rechargeDialog != null) dismissRecharge();
        rechargeDialog = new FindPwdByEmailDialog(context);
        rechargeDialog.open();
        return rechargeDialog;
    }

    public void dismissRecharge() {
        if (rechargeDialog != null) {
            rechargeDialog.close();
        }
        rechargeDialog = null;
    }

    public AgreementDialog showCountdown(Context context, int countdown, ActionCallBack callBack) {
        if (countdownDialog != null) dismissCountdown();
        countdownDialog = new AgreementDialog(context, countdown);
        countdownDialog.setCallback(callBack);
        countdownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == countdownDialog) dismissCountdown();
            }
        });
        countdownDialog.show();
        return countdownDialog;
    }

    public void dismissCountdown() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        countdownDialog = null;
    }

    public NoticeDialog showMessage(Context context, String message) {
        if (messageDialog != null) dismissMessage();
        messageDialog = new NoticeDialog(context, message);
        messageDialog.show();
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == messageDialog) dismissMessage();
            }
        });
        return messageDialog;
    }

    public void dismissMessage() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }

    public void dismissLoadingC() {
        if (loadingCDialog != null) {
            loadingCDialog.dismiss();
        }
        loadingCDialog = null;
    }

    public TimePickerDialog showSelectData(Context context, String minDate, SelectDataCallBack callBack) {
        if (selectDataDialog != null) dismissSelectData();

        selectDataDialog = new TimePickerDialog(context, minDate, callBack);

        selectDataDialog.show();
        selectDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == selectDataDialog) dismissSelectData();
            }
        });
        return selectDataDialog;
    }

    public boolean isSelectDataShowing() {
        if (selectDataDialog == null) {
            return false;
        }
        return selectDataDialog.isShowing();
    }

    public void dismissSelectData() {
        if (selectDataDialog != null) {
            selectDataDialog.dismiss();
        }
        selectDataDialog = null;
    }

    public PhotoSelectDialog showPhotoChooser(Context context, ChoosePhotoFromCallBack callBack) {
        if (photoChooserDialog != null) dismissPhotoChooser();

        photoChooserDialog = new PhotoSelectDialog(context, callBack);

        photoChooserDialog.show();
        photoChooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == photoChooserDialog) dismissPhotoChooser();
            }
        });
        return photoChooserDialog;
    }

    public boolean isPhotoChooserShowing() {
        if (photoChooserDialog == null) {
            return false;
        }
        return photoChooserDialog.isShowing();
    }

    public void dismissPhotoChooser() {
        if (photoChooserDialog != null) {
            photoChooserDialog.dismiss();
        }
        photoChooserDialog = null;
    }

    public PayCancelDialog showVoucher(Context context, ActionCallBack callBack) {
        if (voucherDialog != null) dismissVoucher();

        voucherDialog = new PayCancelDialog(context, callBack);

        voucherDialog.show();
        voucherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == voucherDialog) dismissVoucher();
            }
        });
        return voucherDialog;
    }

    public boolean isVoucherShowing() {
        if (voucherDialog == null) {
            return false;
        }
        return voucherDialog.isShowing();
    }

    public void dismissVoucher() {
        if (voucherDialog != null) {
            voucherDialog.dismiss();
        }
        voucherDialog = null;
    }

    //-----------------------------payOrder-----------------------------//
    //显示订单信息加载框
    public void showOrderDetail(Context context, int type, String title, String message, String productName, String time, String orderNo, String price, String responseMsg) {
        if (orderDetailDialog == null) {
            orderDetailDialog = new LoginingDialog(context, type, title, message, productName, time, orderNo, price, responseMsg);
        }
        orderDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissOrderDetail();
            }
        });
        orderDetailDialog.show();
    }

    //显示二次确认弹框
    public void showConfirm(Context context, View.OnClickListener listener) {
        if (confirmDialog == null) {
            confirmDialog = new NormalDialog(context, listener);
        }
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissConfirm();
            }
        });
        confirmDialog.show();
    }

    public void showOption(Context context, String message, View.OnClickListener listener) {
        if (optionDialog == null) {
            optionDialog = new PermissionDialog(context, message, listener);
        }
        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissOption();
            }
        });
        optionDialog.show();
    }

    public GiftDialog showTip(Context context, String message) {
        if (tipDialog != null) dismissTip();

        tipDialog = new GiftDialog(context, message);

        tipDialog.show();
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == tipDialog) dismissTip();
            }
        });
        return tipDialog;
    }

    public boolean isVoucherListShowing() {
        if (voucherListDialog == null) {
            return false;
        }
        return voucherListDialog.isShowing();
    }

    public void dismissVoucherList() {
        if (voucherListDialog != null) {
            voucherListDialog.dismiss();
        }
        voucherListDialog = null;
    }

    public VoucherDialog showVoucherList(Context context, double balance, ArrayList<PayVoucher> supportVouchers, ActionCallBack callBack) {
        if (voucherListDialog != null) dismissVoucherList();

        voucherListDialog = new VoucherDialog(context, balance, supportVouchers, callBack);

        voucherListDialog.show();
        voucherListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == voucherListDialog) dismissVoucherList();
            }
        });
        return voucherListDialog;
    }

    public boolean isPreOrderShowing() {
        if (preOrderDialog == null) {
            return false;
        }
        return preOrderDialog.isShowing();
    }

    public void dismissPreOrder() {
        if (preOrderDialog != null) {
            preOrderDialog.dismiss();
        }
        preOrderDialog = null;
    }

    public void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }

    public boolean isConfirmShowing() {
        if (confirmDialog == null) {
            return false;
        }
        return confirmDialog.isShowing();
    }

    public void dismissConfirm() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
    }

    public boolean isOptionShowing() {
        if (optionDialog == null) {
            return false;
        }
        return optionDialog.isShowing();
    }

    public void dismissOption() {
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        optionDialog = null;
    }

    public boolean isWaitShowing() {
        if (waitDialog == null) {
            return false;
        }
        return waitDialog.isShowing();
    }

    public void dismissWait() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
    }

    public PayCancelDialog showVoucherWithHold(Context context, ActionCallBack callBack) {
        if (voucherDialog != null) dismissVoucher();

        voucherDialog = new PayCancelDialog(context, callBack, true);
        voucherDialog.show();
        voucherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == voucherDialog) dismissVoucher();
            }
        });
        return voucherDialog;
    }

    public PayLoadingDialog showPayOrder(Context context, PayOrderInfo info, ActionCallBack actionCallBack) {
        if (payOrderDialog == null) {
            payOrderDialog = new PayLoadingDialog(context, info, actionCallBack);
        }
        payOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissPayOrder();
            }
        });
        payOrderDialog.show();
        return payOrderDialog;
    }

    public void updatePayOrderMessage(CharSequence message) {
        if (payOrderDialog != null && message != null) {
            payOrderDialog.setMessage(message);
        }
    }

    public void dismissPayOrder() {
        if (payOrderDialog != null && payOrderDialog.isShowing()) {
            payOrderDialog.dismiss();
        }
        payOrderDialog = null;
    }

    public BalancePayDialog showPreOrder(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper payInfoWrapper, ActionCallBack callBack) {
        if (preOrderDialog != null) {
            dismissPreOrder();
        }
        preOrderDialog = new BalancePayDialog(context, preOrderInfo, payInfoWrapper, callBack);
        preOrderDialog.show();
        preOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == preOrderDialog) dismissPreOrder();
            }
        });
        return preOrderDialog;
    }

    public boolean isAnyDialogShowing() {
        if (isSelectDataShowing()) return true;

        if (isPhotoChooserShowing()) return true;

        if (isVoucherListShowing()) return true;

        if (isPreOrderShowing()) return true;

        if (isVoucherShowing()) return true;

        if (isPayOrderShowing()) return true;

        if (isConfirmShowing()) return true;

        if (isOptionShowing()) return true;

        if (isWaitShowing()) return true;

        return false;
    }

    public boolean isPayOrderShowing() {
        if (payOrderDialog == null) {
            return false;
        }
        return payOrderDialog.isShowing();
    }

    //---------------------------------------------------------------//

    public void dismissOrderDetail() {
        if (orderDetailDialog != null && orderDetailDialog.isShowing()) {
            orderDetailDialog.dismiss();
        }
        orderDetailDialog = null;
    }

    public void dismissAll() {
        dismissProgress();
        dismissInputForm();
        dismissLoading();
        dismissInput();
        dismissTwoChoice();
        dismissOrderDetail();
        dismissCountdown();
        dismissRecharge();
        dismissCheck();
        dismissNotice();
        dismissBottom();
        dismissAlert();
        dismissCDialog();
        dismissDDialog();
        dismissMessage();
        dismissLoadingC();
        dismissSelectData();
        dismissVoucherList();
        dismissPhotoChooser();
        dismissVoucher();
        dismissPreOrder();
        dismissConfirm();
        dismissPayOrder();
        dismissWait();
    }
}
