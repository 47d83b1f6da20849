/*
 * Runs the last step of email registration: it takes the account and code from the email step,
 * checks the new password, shows a progress dialog and sends the registration.
 * Constants.useAccountRegister chooses at each submit which of two controllers sends it. The
 * progress dialog is closed on every result, and this dialog closes itself only on result code 1.
 * Back and cancel both reopen the email step with the same account and code. Detaching from the
 * window cancels the request of the controller the flag currently selects.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.constant.Constants;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.AccountRegisterController;
import com.evbenia.layout.request.QuickRegisterController;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class SetPasswordDialog extends BaseNothingDialog implements
		View.OnClickListener {
	/**
	 * content view
	 */
    private View contentView;

    /**
     * back button
     */
    private ImageView backIcon;

    /**
     * new password
     */
    private EditText passwordInput;

    /**
     * submit button
     */
    private Button submitButton;
    
    /**
     * Used when Constants.useAccountRegister is true; the legacy controller below is used
     * otherwise.
     */
    private AccountRegisterController setPwdRequest;
    
    private QuickRegisterController setPwdLegacyRequest;
    
    /**
     * callback
     */
    private ActionCallBack callback;
    
    /**
     * verifyCode
     */
    private String verifyCode;
    
    /**
     * account
     */
    private String account;
    
    /**
     * The account and code are kept so the email step can be reopened with them.
     */
    public SetPasswordDialog(Context context,String account,String verifyCode){
    	super(context);
    	if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
    	this.mContext = context;
    	this.account = account;
    	this.verifyCode = verifyCode;
    	// Cancelling closes this dialog and reopens the email step with the stored account and
    	// code.
    	setCancelable(true);
    	this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
				DialogManager.getInstance().dismissSetPassword();
				DialogManager.getInstance().showRegisterEmailCode(mContext, SetPasswordDialog.this.account, SetPasswordDialog.this.verifyCode);
			}
		});
    }
    
    
    /**
     * 提交设置密码
     */
    private void submitPassword(){
    	// 检查密码格式是否符合规范.
    	String loginPassword = passwordInput.getText().toString().trim();
    	// checkPassword returns a message when the trimmed password breaks the rules; an empty
    	// result lets the request go ahead.
    	String checkOut2 = CheckUtil2.checkPassword(loginPassword,mContext);
		if(!TextUtils.isEmpty(checkOut2)){
			ToastUtil.showShortToast(checkOut2,mContext);
			return;
		}
		// Progress is shown before the request and closed in callback, whatever the result.
		DialogManager.getInstance().showProgress(mContext, (CharSequence) ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_reg_ing"));
		
		// The flag is read on every submit; the previous request of the chosen controller is
		// cancelled before a new one is made.
		if(Constants.useAccountRegister){
			if(setPwdRequest != null){
				setPwdRequest.cancelTask();
			}
			setPwdRequest = new AccountRegisterController(mContext);
			setPwdRequest.register(account, loginPassword, verifyCode, null, null, false, callback);
		}else{
			if(setPwdLegacyRequest != null){
				setPwdLegacyRequest.cancelTask();
			}
			setPwdLegacyRequest = new QuickRegisterController(mContext);
			setPwdLegacyRequest.register(account, loginPassword, verifyCode, null, null, false, callback);
		}
    }
    
    /**
     * init callback
     */
    private void initCallBack() {
    	callback = new ActionCallBack() {
			@Override
			public void onActionResult(final int code, final Object message) {
				if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
				DialogManager.getInstance().dismissProgress();
				// Only code 1 closes the dialog; other results leave it open, so the password can
				// be changed and sent again.
				if(code == 1){
					DialogManager.getInstance().dismissSetPassword();
				}
			}
		};
	}
    
    /**
     * Views are looked up by name inside contentView, so this must run after setContentView.
     */
    private void initView() {
		//返回
    	backIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_reset_iv_back");
		//新密码
		passwordInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_reset_loginpassword2");
		//提交按钮
		submitButton =  (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_reset_login2");
		//设置密码输入框提示信息
		passwordInput.setHint(ReflectResource.getInstance(mContext).getString("evbenia_layout_reg_email_passwd_hint"));
		//设置输入过滤
		CheckUtil2.setInputFilter(passwordInput);
	}
    
    public void initListener() {
    	backIcon.setOnClickListener(this);
    	submitButton.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == backIcon.getId()){
			DialogManager.getInstance().dismissSetPassword();
			// String.valueOf turns a null account or code into the text "null"; the cancel
			// listener passes the fields unchanged.
			DialogManager.getInstance().showRegisterEmailCode(mContext, String.valueOf(account), String.valueOf(verifyCode));
		}else if(id == submitButton.getId()){
			 //设置密码
			submitPassword();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_reg_set_pwd");
		setContentView(contentView);
		// Views first, then the callback, then listeners, so a click never finds an unset view or
		// callback.
		initView();
		initCallBack();
		initListener();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The flag is read again here, so the request cancelled is the one from the controller the
		// flag selects now.
		if(Constants.useAccountRegister){
			if(setPwdRequest != null){
				setPwdRequest.cancelTask();
			}
		}else{
			if(setPwdLegacyRequest != null){
				setPwdLegacyRequest.cancelTask();
			}
		}
	}
}
