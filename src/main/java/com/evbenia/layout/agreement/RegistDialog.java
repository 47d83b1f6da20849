/*
 * Dialog for registering with an account name and password. onCreate loads the layout and resets
 * the stored "argee_register_flag" to false. It then runs initView, which prefills a generated
 * account name, initCallBack and initListener, in that order, because the listeners need the views
 * and submitting needs registCallBack. Submitting checks the agreement box, validates both fields
 * through CheckUtil2, then registers through AccountRegisterController or QuickRegisterController,
 * chosen by Constants.usePrimaryApi. The back button, a cancel, and the phone-registration link
 * each close this dialog through DialogManager; the first two return to password login. Detaching
 * the window cancels any register request still running.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.constant.Constants;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.AccountRegisterController;
import com.evbenia.layout.request.QuickRegisterController;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.DateUtils;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

import java.util.Date;

public class RegistDialog extends BaseNothingDialog implements View.OnClickListener {

    private View contentView;
    private Button registButton;
    private ImageView backButton;
    private EditText accountEdit, passwordEdit;
    private CheckBox agreementCheckBox;
    private TextView agreementText, phoneRegistText;
    /**
     * At most one of these two is used in a session, chosen by Constants.usePrimaryApi; each holds
     * the latest request so it can be cancelled.
     */
    private AccountRegisterController registTask;
    private QuickRegisterController registTaskAlt;
    private ActionCallBack registCallBack;

    public RegistDialog(Context context) {
        super(context);
        mContext = context;
        setCancelable(true);
    }

    private void submitRegister() {
        // The agreement check comes first, so a field error is not shown while the agreement is
        // unticked.
        if (!agreementCheckBox.isChecked()) {
            ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_reg_agreement"), mContext);
            return;
        }
        String account = accountEdit.getText().toString().trim();
        // CheckUtil2 returns an error message; an empty or null result means the account is valid.
        String accountCheck = CheckUtil2.checkAccount(account, mContext);
        if (!TextUtils.isEmpty(accountCheck)) {
            ToastUtil.showShortToast(accountCheck, mContext);
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        String passwordCheck = CheckUtil2.checkPassword(password, mContext);
        if (!TextUtils.isEmpty(passwordCheck)) {
            ToastUtil.showShortToast(passwordCheck, mContext);
            return;
        }
        DeviceInfoUtil.hideSoftInput(mContext, registButton);
        // The button stays disabled until registCallBack re-enables it, which blocks double
        // submits while a request is running.
        registButton.setEnabled(false);
        DialogManager.getInstance().showProgress(mContext, (CharSequence) ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_reg_ing"));
        if (Constants.usePrimaryApi) {
            // Any earlier request is cancelled before a new controller replaces it, so an older
            // result cannot come in late.
            if (registTask != null) {
                registTask.cancelTask();
            }
            registTask = new AccountRegisterController(mContext);
            registTask.register(account, password, "", null, null, true, registCallBack);
        } else {
            if (registTaskAlt != null) {
                registTaskAlt.cancelTask();
            }
            registTaskAlt = new QuickRegisterController(mContext);
            registTaskAlt.register(account, password, "", null, null, true, registCallBack);
        }
    }

    private void initCallBack() {
        // Every result closes the progress dialog and re-enables the button. Only result 1 closes
        // the register dialog; on any other result the dialog stays open for another try.
        registCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                DialogManager.getInstance().dismissProgress();
                registButton.setEnabled(true);
                if (result == 1) {
                    //成功
                    DialogManager.getInstance().dismissRegist();
                }
            }
        };
    }

    private void initView() {
        backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_iv_back");
        accountEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_loginaccount2");
        passwordEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_loginpassword2");
        agreementCheckBox = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_cb_regist_normal");
        agreementText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_tv_agreement_text");
        registButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_login2");
        phoneRegistText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_tv_regist_phone");
        accountEdit.setHint(ReflectResource.getInstance(mContext).getString("evbenia_layout_reg_nomai_account_hint"));
        passwordEdit.setHint(ReflectResource.getInstance(mContext).getString("evbenia_layout_reg_nomai_passwd_hint"));
        CheckUtil2.limitInput(accountEdit);
        CheckUtil2.limitInput(passwordEdit);
        agreementCheckBox.setChecked(false);
        // yyyyMMddHHmmss gives 14 characters, so substring(8) keeps HHmmss. The default account is
        // therefore two randomLetter() values followed by six time digits; at 12:30:45 the tail is
        // 123045.
        final String time = DateUtils.format(new Date(), "yyyyMMddHHmmss");
        final String randomAccount = "" + DateUtils.randomLetter() + DateUtils.randomLetter() + time.substring(8, time.length());
        accountEdit.setText(randomAccount);
    }

    public void initListener() {
        // 点击返回按钮，关闭dialog并回到登录
        backButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        registButton.setOnClickListener(this);
        phoneRegistText.setOnClickListener(this);
        // The dialog is cancelable, so back-key cancellation takes the same route as the back
        // button: close this dialog, then return to password login.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().dismissRegist();
                SessionManager.reloginWithPassword(mContext);
            }
        });

        // Ticking the box sticks only when "argee_register_flag" is true. This class only ever
        // writes false to it, in onCreate. The setChecked(true) from the agreement dialog's
        // callback also passes through this check.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boolean flag = ChannelPrefs.getInstance(mContext).loadBooleanKey("argee_register_flag", false);
                    if (!flag) {
                        ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_reg_agreement"), mContext);
                        // Unchecking calls this listener again with isChecked false, which does
                        // nothing, so there is no loop.
                        agreementCheckBox.setChecked(false);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The ids come from views found through reflected resources rather than compile-time
        // constants, so they are compared one by one in an if chain.
        int id = view.getId();
        if (id == backButton.getId()) {
            DialogManager.getInstance().dismissRegist();
            SessionManager.reloginWithPassword(mContext);
        } else if (id == agreementText.getId()) {
            // The agreement dialog is opened with mode argument 1; a result of 1 ticks the box,
            // which is then still subject to the flag check in the checked-change listener.
            DialogManager.getInstance().showAgreement(mContext, 1, new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object obj) {
                    if (result == 1) {
                        agreementCheckBox.setChecked(true);
                    }
                }
            });
        } else if (id == registButton.getId()) {
            submitRegister();
        } else if (id == phoneRegistText.getId()) {
            DialogManager.getInstance().dismissRegist();
            DialogManager.getInstance().showRegisterByPhone(mContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_regist_normal");
        setContentView(contentView);
        // Resetting the flag on every create means agreement must be given again each time the
        // dialog is built.
        ChannelPrefs.getInstance(mContext).saveBooleanKey("argee_register_flag", false);
        initView();
        initCallBack();
        initListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the controller for the current API mode is cancelled; the other field stays null in
        // that mode.
        if (Constants.usePrimaryApi) {
            if (registTask != null) {
                registTask.cancelTask();
            }
        } else {
            if (registTaskAlt != null) {
                registTaskAlt.cancelTask();
            }
        }
    }
}
