/*
 * Second registration step: the dialog takes the account and verification code gathered earlier,
 * asks for a password, checks it and submits a registration through one of two controllers picked
 * by Constants.useAccountRegister. onCreate loads the layout by name, then binds widgets, builds
 * the shared callback and attaches click listeners, in that order, since the listeners use the
 * bound views. The callback hides the progress dialog, re-enables the button and closes this
 * dialog only on result code 1.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.constant.Constants;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.AccountRegisterController;
import com.evbenia.layout.request.QuickRegisterController;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

/**
 * 手机注册下一步
 */
public class PhoneRegisterDialog extends BaseNothingDialog implements View.OnClickListener {

    private View contentView;
    private ImageView backView;
    private EditText passwordInput;
    private Button nextButton;
    /**
     * Only one of these two controllers is used, chosen by Constants.useAccountRegister; the field
     * keeps the latest request so it can be cancelled.
     */
    private AccountRegisterController phoneRegisterTask;
    private QuickRegisterController accountRegisterTask;
    private ActionCallBack callBack;

    private String account;
    private String verifyCode;

    /**
     * 注册下一步
     */
    public PhoneRegisterDialog(Context context, String account, String code) {
        super(context);
        this.account = account;
        this.verifyCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_reg_by_phone_next");
        setContentView(contentView);

        initView();
        initCallBack();
        initListener();
    }

    @Override
    public void dismiss() {
        // Tests the same flag as register, so it cancels only the controller register could have
        // created; if no request was sent the field is null and nothing is cancelled.
        super.dismiss();
        if(Constants.useAccountRegister){
            if(phoneRegisterTask != null){
                phoneRegisterTask.cancelTask();
            }
        }else{
            if(accountRegisterTask != null){
                accountRegisterTask.cancelTask();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes this dialog and switches to password login rather than returning to the
        // previous step.
        if (id == backView.getId()) {
            DialogManager.getInstance().dismissPhoneRegister();
            SessionManager.reloginWithPassword(mContext);
        } else if (id == nextButton.getId()) {
            register();
        }
    }

    private void register() {
        String password = passwordInput.getText().toString().trim();
        // An empty message means the password passed; the trimmed text is checked and sent, so
        // surrounding spaces are dropped.
        String msg = CheckUtil2.checkPassword(password, mContext);
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.showShortToast(msg, mContext);
            return;
        }
        // Stays disabled until the callback runs, whatever its result, which blocks repeat submits
        // while a request is pending.
        nextButton.setEnabled(false);

        DialogManager.getInstance().showProgress(mContext,
                (CharSequence) ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_reg_ing"));
        if(Constants.useAccountRegister){
            // Any earlier request is cancelled before a new controller replaces it, so only the
            // newest reaches the callback through this field.
            if(phoneRegisterTask != null){
                phoneRegisterTask.cancelTask();
            }
            phoneRegisterTask = new AccountRegisterController(mContext);
            // The account is passed again as the phone argument only when it looks like a phone
            // number, otherwise null.
            phoneRegisterTask.register(account, password, null, verifyCode, CheckUtil2.isPhoneNumber(account)?account:null,true, callBack);
        }else{
            if(accountRegisterTask != null){
                accountRegisterTask.cancelTask();
            }
            accountRegisterTask = new QuickRegisterController(mContext);
            accountRegisterTask.register(account, password, null, verifyCode, CheckUtil2.isPhoneNumber(account)?account:null, true, callBack);
        }
    }

    private void initView() {
        backView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_reset_iv_back");
        passwordInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_reset_loginpassword2");
        nextButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_reset_login2");

        passwordInput.setHint(ReflectResource.getInstance(mContext).getString("evbenia_java_check_passwd"));
    }

    private void initCallBack() {
        callBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object dataObj) {
                DialogManager.getInstance().dismissProgress();
                nextButton.setEnabled(true);
                // Other result codes leave the dialog open with the button enabled so the user can
                // retry.
                if(resultCode == 1){
                    DialogManager.getInstance().dismissPhoneRegister();
                }
            }
        };
    }

    private void initListener() {
        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }
}
