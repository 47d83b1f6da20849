/*
 * Handles the email step of registration: the user enters an email address, asks for an emailed
 * code, enters it, ticks the agreement and moves on to the password step. The account and code
 * given to the constructor are written into the inputs by initView, so the step can be reopened
 * with earlier values. onCreateView inflates the layout, runs initView and then initCallBack;
 * initListener and removeListeners attach and detach the same five click listeners. Back and
 * cancel close this step through DialogManager and return to password login. A valid next()
 * replaces this step with the password dialog, passing the trimmed email and code; onDestroy
 * cancels any pending code request.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseFragment;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.GetCodeControl;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.TimeTextView;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class RegisterEmailCodeFragment extends BaseFragment implements
		View.OnClickListener{
    /**
     * account
     */
    private String account;
    
    /**
     * verifyCode
     */
    private String verifyCode;
    
    /**
     * content view
     */
    private View contentView;

    /**
     * 发送验证码的请求
     */
    private GetCodeControl emailCodeSender;
    /**
     * Tapping it closes this step and returns to password login, the same as cancelling.
     */
    private ImageView backIcon;
    /**
     * 邮箱
     */
    private EditText emailInput;

    /**
     * 验证码
     */
    private EditText phoneCodeInput;

    /**
     * 倒计时控件 获取验证码
     */
    private TimeTextView phoneCodeTimer;

    /**
     * 注册复选框
     */
    private CheckBox agreementCheck;

    /**
     * 注册协议
     */
    private TextView agreementText;

    /**
     * 下一步
     */
    private Button sendCodeButton;

    /**
     * 普通注册
     */
    private TextView normalRegisterText;

    /**
     * Shared by every code request from this fragment; only failure codes are acted on.
     */
    private ActionCallBack callback;

    /**
     * The stored account and code are written into the inputs later, when initView runs.
     */
    public RegisterEmailCodeFragment(Context context,String account,String verifyCode) {
        super(context);
        if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
        this.account = account;
        this.verifyCode = verifyCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //findLayout
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_reg_email_code");
        // initView must come first because it fills the view fields used by everything else; the
        // callback is needed only once the timer is clicked.
        initView();
        initCallBack();
        return contentView;
    }
    
    /**
     * Any dismissal also tells DialogManager to drop this step.
     */
    @Override
	public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
    	DialogManager.getInstance().dismissRegisterEmailCode();
	}

    /**
     * Detaches exactly the listeners initListener sets, so the two stay in step.
     */
    @Override
    public void removeListeners() {
        backIcon.setOnClickListener(null);
        agreementText.setOnClickListener(null);
        phoneCodeTimer.setOnClickListener(null);

        sendCodeButton.setOnClickListener(null);
        normalRegisterText.setOnClickListener(null);
    }

    @Override
    public void initListener() {
        agreementText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        phoneCodeTimer.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        normalRegisterText.setOnClickListener(this);
    }

    /**
     * Cancel closes the step and returns to password login without calling the parent handler.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    	DialogManager.getInstance().dismissRegisterEmailCode();
    	SessionManager.reloginWithPassword(mContext);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == backIcon.getId()){
        	DialogManager.getInstance().dismissRegisterEmailCode();
        	SessionManager.reloginWithPassword(mContext);
        }else if(id == agreementText.getId()){
        	// The agreement result is ignored here, so unlike the phone dialog the box is never
        	// ticked by this callback.
        	DialogManager.getInstance().showAgreement(mContext, 1, new ActionCallBack() {
				
				@Override
				public void onActionResult(int code, Object message) {
					if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
				}
			});
        }else if(id == phoneCodeTimer.getId()){
            //请求邮箱验证码
            requestEmailCode();
        }else if(id == sendCodeButton.getId()){
            //next
            next();
        }else if(id == normalRegisterText.getId()){
        	// Swaps this step for the normal registration dialog.
        	DialogManager.getInstance().dismissRegisterEmailCode();
        	DialogManager.getInstance().showRegist(mContext);
        }
    }
    
    
    /**
     * 检测并请求邮箱验证码
     */
    private void requestEmailCode() {
        // The email is trimmed before checking, so surrounding spaces do not fail validation.
        String email = emailInput.getText().toString().trim();
        // An address that fails the check shows a toast and sends no request.
        if(!CheckUtil2.isValidEmail(email)){
            //邮箱地址错误
            ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_check_email"), mContext);
            return;
        }
        // The countdown starts before sending; callback stops it if the result code is not 1.
        phoneCodeTimer.starRun();
        //发送请求
        if(emailCodeSender != null){
            // Only one code request is kept; a pending one is cancelled first.
            emailCodeSender.cancelRequest();
        }
        emailCodeSender = new GetCodeControl(mContext);
        emailCodeSender.getCode(email, callback);
    }

    /**
     * 请求发送邮箱验证码回调处理
     */
    private void initCallBack(){
        callback = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object message) {
            	if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
                // Any code other than 1 stops the countdown, so the user can ask for a new code.
                if(code != 1){
                    phoneCodeTimer.stopRun();
                }
            }
        };
    }

    /**
     * 初始化UI控件,并设置相关属性(如输入提示等)
     */
    private void initView(){
        //back
        backIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_iv_back");
        //邮箱
        emailInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_et_label_email");
        //验证码
        phoneCodeInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_et_phone_code");
        //获取验证码
        phoneCodeTimer = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_getPhoneCode");
        //复选按钮
        agreementCheck = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_cb_regist_phone");
        //注册协议
        agreementText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_tv_agreement_text");
        //下一步
        sendCodeButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_sendPhoneCode");
        //普通注册
        normalRegisterText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_tv_regist_normal");

        // The timer view gets the normal button background and the "get code" label before any
        // countdown.
        phoneCodeTimer.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_login_button_nomal"));
        phoneCodeTimer.setText(ReflectResource.getInstance(mContext).getString("evbenia_layout_reg_email_getcode_lable"));

        //设置输入过滤
        CheckUtil2.setInputFilter(emailInput);
        // Both inputs get the same input filter from CheckUtil2.
        CheckUtil2.setInputFilter(phoneCodeInput);

        //设置邮箱输入框的提示信息
        emailInput.setHint(ReflectResource.getInstance(mContext).getString("evbenia_layout_reg_email_account_hint"));
        //设置验证码输入框的提示信息
        phoneCodeInput.setHint(ReflectResource.getInstance(mContext).getString("evbenia_layout_reg_email_code_hint"));
        //填充请求code请求中使用到的输入框(或状态还原需要)
        emailInput.setText(account);
        //验证码
        phoneCodeInput.setText(verifyCode);
    }

    /**
     * 提交验证码信息
     */
    private void next() {
        //先检测复选框是否勾选
        if(!agreementCheck.isChecked()){
            //没勾选注册协议 弹框提示
            ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_reg_agreement"), mContext);
            // Checks run in order (agreement, email, code); the first failure shows its toast and
            // ends the step.
            return;
        }

        //检测邮箱是否符合规定
        if(!CheckUtil2.isValidEmail(emailInput.getText().toString().trim())){
            //邮箱地址错误
            ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_check_email"), mContext);
            return;
        }

        //检测验证码
        String vcode = phoneCodeInput.getText().toString().trim();
        // checkVerifyCode returns a message to show when the code is rejected; an empty result
        // means the code passed.
        String checkOut = CheckUtil2.checkVerifyCode(vcode,mContext);
        if(!TextUtils.isEmpty(checkOut)){
            //验证码错误
            ToastUtil.showShortToast(checkOut, mContext);
            return;
        }

        //进入设置密码界面
        String emailString = emailInput.getText().toString().trim();
        // This step is closed before the password dialog opens, carrying the trimmed email and
        // code.
        DialogManager.getInstance().dismissRegisterEmailCode();
        DialogManager.getInstance().showSetPassword(mContext,emailString,vcode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a code request still pending when the fragment goes away.
        if(emailCodeSender != null){
            emailCodeSender.cancelRequest();
        }
    }
}
