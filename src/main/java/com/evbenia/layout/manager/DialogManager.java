/*
 * Tracks one login, registration, payment or prompt dialog per kind through the single
 * DialogManager, with a show method for each and usually matching dismiss and isShowing methods.
 * Most show methods first close and forget the dialog already held for that kind. They then build
 * a new one from the given Context and arguments and attach a dismiss listener that clears the
 * field once that exact dialog goes away. Six kinds instead reuse the held dialog and build one
 * only when the field is null. Each dismiss method closes the held dialog if present and then
 * nulls the field, so the next show call starts from scratch.
 */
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

/**
 * Singleton holder whose dialog fields are mostly static, so at most one dialog of each kind is
 * tracked process-wide; the three instance fields act the same because only getInstance creates an
 * instance.
 */
public class DialogManager{

    /**
     * Assigned on the first getInstance call and never reset, so every later call shares the same
     * object and its instance fields.
     */
    private static DialogManager instance;

    /**
     * Built only when null and otherwise reused by showProgress; dismissProgress, also run from
     * its dismiss listener, is what lets a later call build a fresh one.
     */
    private static ProgressDialog progressDialog;
    /**
     * Driven through open() and close() instead of show() and dismiss(), and given no dismiss
     * listener, so this field only returns to null through dismissLogin or dismissAll.
     */
    private static LoginDialog loginDialog;
    /**
     * These three are per-instance rather than static, which changes nothing in practice because
     * the singleton is the only instance; each is built only when null and reused otherwise.
     */
    private LoginingDialog loginingDialog;
    private NormalDialog confirmDialog;
    private PermissionDialog permissionDialog;

    /**
     * Each field holds the dialog currently tracked for its kind, or null; its show method
     * overwrites it and its dismiss method nulls it.
     */
    private static RegistDialog registDialog;
    private static RegisterByPhoneDialog registerByPhoneDialog;
    private static PhoneRegisterDialog phoneRegisterDialog;
    private static BindPhoneDialog bindPhoneDialog;
    private static FindPasswordSelectDialog findPasswordSelectDialog;
    private static FindPwdByPhoneDialog findPwdByPhoneDialog;
    private static BottomDialog bottomDialog;
    /**
     * Like loginDialog, this one uses open() and close() with no dismiss listener, so only
     * dismissRegisterEmailCode or dismissAll clears it.
     */
    private static RegisterEmailCodeFragment registerEmailCodeDialog;
    private static SetPasswordDialog setPasswordDialog;
    private static FindPwdByEmailDialog findPwdByEmailDialog;
    private static AgreementDialog agreementDialog;
    private static NoticeDialog noticeDialog;
    private static ExitDialog exitDialog;
    /**
     * Served by showSelectData, isSelectDataShowing and dismissSelectData rather than by methods
     * named after the picker type.
     */
    private static TimePickerDialog selectDataDialog;
    private static PhotoSelectDialog photoChooserDialog;
    private static VoucherDialog voucherListDialog;
    /**
     * Served by showPreOrder, isPreOrderShowing and dismissPreOrder, so trace it by those names
     * rather than by its type.
     */
    private static BalancePayDialog preOrderDialog;
    /**
     * Shared by showPayCancel and showPayCancelWithHold, so opening either one closes and replaces
     * a dialog opened by the other.
     */
    private static PayCancelDialog payCancelDialog;
    /**
     * Served by showPayOrder, updatePayOrderMessage and dismissPayOrder; it is reused while
     * non-null rather than replaced.
     */
    private static PayLoadingDialog payOrderDialog;
    private static GiftDialog giftDialog;
    private static PayDescDialog payDescDialog;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and the constructor has no visible
     * effect; the same inert block recurs in each anonymous listener's initializer below.
     */
    private DialogManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Creates the instance on the first call only; later calls skip the branch and return the
     * stored object.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public ExitDialog showExit(final Context context) {
        // Closing the previous exit dialog first keeps a single one on screen, and dismissExit
        // nulls the field before the new dialog is assigned.
        if (exitDialog != null) {
            dismissExit();
        }
        exitDialog = new ExitDialog(context);
        exitDialog.show();
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Android posts onDismiss as a message, so a replaced dialog's callback can arrive
                // after exitDialog already points to its successor; the identity test keeps that
                // late call from closing and nulling the new dialog.
                if (dialogInterface == exitDialog) dismissExit();
            }
        });
        return exitDialog;
    }

    /**加载对话框*/
    public ProgressDialog showProgress(Context context, CharSequence message) {
        // A held progress dialog is reused, so the context from a later call is ignored while one
        // exists and only its message may change.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        // No identity test is needed here because this field never swaps one live dialog for
        // another: a new one is built only after the field is null.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // By the time this runs isShowing() is already false, so dismissProgress only
                // nulls the field and the next showProgress builds a new dialog.
                dismissProgress();
            }
        });
        progressDialog.show();
        // Null or empty text keeps the current message; for example, showProgress(ctx, "") on a
        // reused dialog still shows the previous call's text.
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

    /**登录框对话框*/
    public LoginDialog showLogin(Context context, String account, String password, String countryCode) {
        // The old dialog is closed and dropped first, so the account, password and countryCode of
        // this call always reach a freshly built dialog.
        if (loginDialog != null) dismissLogin();
        loginDialog = new LoginDialog(context, account, password, countryCode);
        loginDialog.open();
        return loginDialog;
    }

    public RegistDialog showRegist(Context context) {
        if (registDialog != null) dismissRegist();
        registDialog = new RegistDialog(context);
        // The listener is attached before show(), so it is in place for any dismissal once the
        // dialog is visible.
        registDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Same identity guard as in showExit: a late onDismiss from a replaced
                // registration dialog must not clear the new one.
                if (dialogInterface == registDialog) dismissRegist();
            }
        });
        registDialog.show();
        return registDialog;
    }

    public RegisterByPhoneDialog showRegisterByPhone(Context context) {
        // Same replace-then-show sequence as showRegist, with the identity-checked listener
        // attached before show().
        if (registerByPhoneDialog != null) dismissRegisterByPhone();
        registerByPhoneDialog = new RegisterByPhoneDialog(context);
        registerByPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == registerByPhoneDialog) dismissRegisterByPhone();
            }
        });
        registerByPhoneDialog.show();
        return registerByPhoneDialog;
    }

    public PhoneRegisterDialog showPhoneRegister(Context context, String account, String code) {
        if (phoneRegisterDialog != null) dismissPhoneRegister();
        // account and code go only to the new dialog; an earlier phone-register dialog is
        // discarded rather than updated with them.
        phoneRegisterDialog = new PhoneRegisterDialog(context, account, code);
        phoneRegisterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == phoneRegisterDialog) dismissPhoneRegister();
            }
        });
        phoneRegisterDialog.show();
        return phoneRegisterDialog;
    }

    public BindPhoneDialog showBindPhone(Context context) {
        // The bind-phone dialog follows the same replace, listen, then show order, so repeated
        // calls never stack two of them.
        if (bindPhoneDialog != null) dismissBindPhone();
        bindPhoneDialog = new BindPhoneDialog(context);
        bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == bindPhoneDialog) dismissBindPhone();
            }
        });
        bindPhoneDialog.show();
        return bindPhoneDialog;
    }

    public FindPasswordSelectDialog showFindPasswordSelect(Context context) {
        // Each call discards any held selection dialog and shows a fresh one with the
        // identity-checked dismiss listener.
        if (findPasswordSelectDialog != null) dismissFindPasswordSelect();
        findPasswordSelectDialog = new FindPasswordSelectDialog(context);
        findPasswordSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == findPasswordSelectDialog) dismissFindPasswordSelect();
            }
        });
        findPasswordSelectDialog.show();
        return findPasswordSelectDialog;
    }

    public FindPwdByPhoneDialog showFindPwdByPhone(Context context) {
        // Replaces any held find-by-phone dialog; its listener clears the field only if it still
        // refers to the dialog being dismissed.
        if (findPwdByPhoneDialog != null) dismissFindPwdByPhone();
        findPwdByPhoneDialog = new FindPwdByPhoneDialog(context);
        findPwdByPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == findPwdByPhoneDialog) dismissFindPwdByPhone();
            }
        });
        findPwdByPhoneDialog.show();
        return findPwdByPhoneDialog;
    }

    public BottomDialog showBottom(Context context) {
        // Same replacement sequence as the other account dialogs; showBottom returns the new
        // dialog so the caller can configure it further.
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

    public void dismissRegisterByPhone() {
        // Calling dismiss() here later fires the listener from showRegisterByPhone, but by then
        // the field is null, the identity test fails and this method is not re-entered.
        if (registerByPhoneDialog != null) {
            registerByPhoneDialog.dismiss();
        }
        registerByPhoneDialog = null;
    }

    public void dismissPhoneRegister() {
        // With no dialog held this only nulls the field; the same null-then-no-reentry reasoning
        // as dismissRegisterByPhone applies.
        if (phoneRegisterDialog != null) {
            phoneRegisterDialog.dismiss();
        }
        phoneRegisterDialog = null;
    }

    public void dismissBindPhone() {
        if (bindPhoneDialog != null) {
            bindPhoneDialog.dismiss();
        }
        bindPhoneDialog = null;
    }

    public void dismissFindPasswordSelect() {
        if (findPasswordSelectDialog != null) {
            findPasswordSelectDialog.dismiss();
        }
        findPasswordSelectDialog = null;
    }

    public void dismissFindPwdByPhone() {
        if (findPwdByPhoneDialog != null) {
            findPwdByPhoneDialog.dismiss();
        }
        findPwdByPhoneDialog = null;
    }

    public void dismissBottom() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
    }

    public void dismissRegist() {
        // Also invoked from the listener set in showRegist; in that path the dialog is already
        // closing, and dismiss() followed by the null leaves the field empty.
        if (registDialog != null) {
            registDialog.dismiss();
        }
        registDialog = null;
    }


    public void dismissProgress() {
        // The isShowing() check matters because the dismiss listener also calls this method after
        // the dialog has already closed; either way the field ends up null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void dismissLogin() {
        // Uses close() to pair with the open() in showLogin; no listener runs afterwards because
        // none was attached.
        if (loginDialog != null) {
            loginDialog.close();
        }
        loginDialog = null;
    }

    public RegisterEmailCodeFragment showRegisterEmailCode(Context context, String account, String verifyCode) {
        // Mirrors showLogin: the old dialog is closed first and the new one is opened with open()
        // rather than show().
        if (registerEmailCodeDialog != null) dismissRegisterEmailCode();
        registerEmailCodeDialog = new RegisterEmailCodeFragment(context, account, verifyCode);
        registerEmailCodeDialog.open();
        return registerEmailCodeDialog;
    }

    public void showPayDesc(Context context, String html) {
        // html is used only when a new dialog is built; while one is held, a later call shows the
        // old content again.
        if (payDescDialog == null) {
            payDescDialog = new PayDescDialog(context, html);
        }
        payDescDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs after the dialog has closed, so dismissPayDesc skips dismiss() and just
                // nulls the field, letting the next call pass new html.
                dismissPayDesc();
            }
        });
        payDescDialog.show();
    }

    public void dismissRegisterEmailCode() {
        // close() pairs with the open() in showRegisterEmailCode; with no listener involved, the
        // null here is the only reset.
        if (registerEmailCodeDialog != null) {
            registerEmailCodeDialog.close();
        }
        registerEmailCodeDialog = null;
    }

    public SetPasswordDialog showSetPassword(Context context, String account, String verifyCode) {
        // account and verifyCode are passed only to a newly built dialog, after any held one is
        // dismissed.
        if (setPasswordDialog != null) dismissSetPassword();
        setPasswordDialog = new SetPasswordDialog(context, account, verifyCode);
        setPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // getInstance() returns this same singleton, so this is equivalent to calling
                // dismissSetPassword directly.
                if (dialogInterface == setPasswordDialog) DialogManager.getInstance().dismissSetPassword();
            }
        });
        setPasswordDialog.show();
        return setPasswordDialog;
    }

    public void dismissSetPassword() {
        if (setPasswordDialog != null) {
            setPasswordDialog.dismiss();
        }
        setPasswordDialog = null;
    }

    public FindPwdByEmailDialog showFindPwdByEmail(Context context) {
        // Replaces any held dialog and uses open(); it has no dismiss listener, so
        // dismissFindPwdByEmail or dismissAll must clear it.
        if (findPwdByEmailDialog != null) dismissFindPwdByEmail();
        findPwdByEmailDialog = new FindPwdByEmailDialog(context);
        findPwdByEmailDialog.open();
        return findPwdByEmailDialog;
    }

    public void dismissFindPwdByEmail() {
        if (findPwdByEmailDialog != null) {
            findPwdByEmailDialog.close();
        }
        findPwdByEmailDialog = null;
    }

    public AgreementDialog showAgreement(Context context, int loadType, ActionCallBack callBack) {
        // loadType goes to the constructor and callBack is attached before show(), so the callback
        // is set before the dialog is visible.
        if (agreementDialog != null) dismissAgreement();
        agreementDialog = new AgreementDialog(context, loadType);
        agreementDialog.setCallback(callBack);
        agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == agreementDialog) dismissAgreement();
            }
        });
        agreementDialog.show();
        return agreementDialog;
    }

    public void dismissAgreement() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        agreementDialog = null;
    }

    public NoticeDialog showNotice(Context context, String url) {
        // Each call builds a new dialog for the given url; a held notice dialog is dismissed first
        // rather than pointed at the new url.
        if (noticeDialog != null) dismissNotice();
        noticeDialog = new NoticeDialog(context, url);
        noticeDialog.show();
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
        return noticeDialog;
    }

    public void dismissNotice() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;
    }

    public void dismissExit() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        exitDialog = null;
    }

    public TimePickerDialog showSelectData(Context context, String minDate, SelectDataCallBack callBack) {
        // A fresh picker is built on every call, so the minDate and callBack of this call always
        // apply.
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
        // False when no picker is tracked; otherwise it reports the held dialog's own isShowing(),
        // which is false if the dialog was hidden without dismissSelectData.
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
        // Replaces any held chooser so the callBack of this call is the one wired into the visible
        // dialog.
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

    public PayCancelDialog showPayCancel(Context context, ActionCallBack callBack) {
        // Uses the two-argument constructor; showPayCancelWithHold builds the same type with an
        // extra true flag into the same field.
        if (payCancelDialog != null) dismissPayCancel();

        payCancelDialog = new PayCancelDialog(context, callBack);

        payCancelDialog.show();
        payCancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == payCancelDialog) dismissPayCancel();
            }
        });
        return payCancelDialog;
    }

    public boolean isPayCancelShowing() {
        if (payCancelDialog == null) {
            return false;
        }
        return payCancelDialog.isShowing();
    }

    public void dismissPayCancel() {
        if (payCancelDialog != null) {
            payCancelDialog.dismiss();
        }
        payCancelDialog = null;
    }

    //-----------------------------payOrder-----------------------------//
    //显示订单信息加载框
    public void showLogining(Context context, int loginType, String userName, String password, String encryptedPassword, String accessToken, String refreshToken, String displayAccount, String appId) {
        // A held dialog is reused, so the login arguments of a later call are ignored until
        // dismissLogining has nulled the field.
        if (loginingDialog == null) {
            loginingDialog = new LoginingDialog(context, loginType, userName, password, encryptedPassword, accessToken, refreshToken, displayAccount, appId);
        }
        loginingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // dismissLogining checks isShowing(), which is already false here, so it only
                // nulls the field.
                dismissLogining();
            }
        });
        loginingDialog.show();
    }

    //显示二次确认弹框
    public void showConfirm(Context context, View.OnClickListener listener) {
        // listener is used only when the dialog is built; a second call while one is held keeps
        // the first listener.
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

    public void showPermission(Context context, String message, View.OnClickListener listener) {
        // message and listener take effect only on construction; while a permission dialog is
        // held, a new call just shows it again with the old text and listener.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(context, message, listener);
        }
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissPermission();
            }
        });
        permissionDialog.show();
    }

    public GiftDialog showGift(Context context, String giftCode) {
        // giftCode reaches only a newly built dialog, since any held gift dialog is dismissed and
        // dropped first.
        if (giftDialog != null) dismissGift();

        giftDialog = new GiftDialog(context, giftCode);

        giftDialog.show();
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == giftDialog) dismissGift();
            }
        });
        return giftDialog;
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
        // balance and supportVouchers go to a freshly built dialog on each call, replacing any
        // voucher list already held.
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

    public void dismissGift() {
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
        giftDialog = null;
    }

    public boolean isConfirmShowing() {
        if (confirmDialog == null) {
            return false;
        }
        return confirmDialog.isShowing();
    }

    public void dismissConfirm() {
        // The isShowing() guard lets this method also serve as the dismiss listener's target,
        // which runs after the dialog has already closed.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
    }

    public boolean isPermissionShowing() {
        if (permissionDialog == null) {
            return false;
        }
        return permissionDialog.isShowing();
    }

    public void dismissPermission() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }

    public boolean isPayDescShowing() {
        if (payDescDialog == null) {
            return false;
        }
        return payDescDialog.isShowing();
    }

    public void dismissPayDesc() {
        if (payDescDialog != null && payDescDialog.isShowing()) {
            payDescDialog.dismiss();
        }
        payDescDialog = null;
    }

    public PayCancelDialog showPayCancelWithHold(Context context, ActionCallBack callBack) {
        if (payCancelDialog != null) dismissPayCancel();

        // The extra true argument is the only difference from showPayCancel; both write the same
        // field, so only one pay-cancel dialog is tracked.
        payCancelDialog = new PayCancelDialog(context, callBack, true);
        payCancelDialog.show();
        payCancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogInterface == payCancelDialog) dismissPayCancel();
            }
        });
        return payCancelDialog;
    }

    public PayLoadingDialog showPayOrder(Context context, PayOrderInfo info, ActionCallBack actionCallBack) {
        // The held dialog is reused, so info and actionCallBack of a later call are ignored;
        // updatePayOrderMessage is the way to change its text.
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
        // Does nothing when no pay-order dialog is held or message is null, so it may be called
        // without first checking isPayOrderShowing.
        if (payOrderDialog != null && message != null) {
            payOrderDialog.setMessage(message);
        }
    }

    public void dismissPayOrder() {
        // After the dialog closes on its own, the listener calls this method, which finds
        // isShowing() false and only nulls the field.
        if (payOrderDialog != null && payOrderDialog.isShowing()) {
            payOrderDialog.dismiss();
        }
        payOrderDialog = null;
    }

    public BalancePayDialog showPreOrder(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper payInfoWrapper, ActionCallBack callBack) {
        if (preOrderDialog != null) {
            dismissPreOrder();
        }
        // preOrderInfo, payInfoWrapper and callBack are handed to a newly built dialog after any
        // held one has been dismissed.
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
        // Checks only nine payment and prompt dialogs: date picker, photo chooser, voucher list,
        // pre-order, pay cancel, pay order, confirm, permission and pay description; login,
        // registration, progress, notice, exit and gift dialogs are not consulted.
        if (isSelectDataShowing()) return true;

        if (isPhotoChooserShowing()) return true;

        if (isVoucherListShowing()) return true;

        if (isPreOrderShowing()) return true;

        if (isPayCancelShowing()) return true;

        if (isPayOrderShowing()) return true;

        if (isConfirmShowing()) return true;

        if (isPermissionShowing()) return true;

        if (isPayDescShowing()) return true;

        return false;
    }

    public boolean isPayOrderShowing() {
        if (payOrderDialog == null) {
            return false;
        }
        return payOrderDialog.isShowing();
    }

    //---------------------------------------------------------------//

    public void dismissLogining() {
        // The isShowing() check covers the listener path, where the dialog is already closed and
        // only the field still needs clearing.
        if (loginingDialog != null && loginingDialog.isShowing()) {
            loginingDialog.dismiss();
        }
        loginingDialog = null;
    }

    public void dismissAll() {
        // Runs the listed dismiss helpers in order; each handles a null field, so the call works
        // whatever subset is currently shown, and each leaves its field null for the next show
        // call.
        dismissProgress();
        dismissLogin();
        dismissRegist();
        dismissRegisterEmailCode();
        dismissSetPassword();
        dismissLogining();
        dismissAgreement();
        dismissFindPwdByEmail();
        dismissRegisterByPhone();
        dismissPhoneRegister();
        dismissBottom();
        dismissBindPhone();
        dismissFindPasswordSelect();
        dismissFindPwdByPhone();
        dismissNotice();
        dismissExit();
        dismissSelectData();
        dismissVoucherList();
        dismissPhotoChooser();
        dismissPayCancel();
        dismissPreOrder();
        dismissConfirm();
        dismissPayOrder();
        dismissPayDesc();
    }
}
