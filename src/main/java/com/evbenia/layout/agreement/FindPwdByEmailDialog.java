/*
 * Shows a password-reset screen driven by an emailed verification code. Tapping the code timer
 * validates the address, starts a countdown and sends a GetCodeControl request, and the countdown
 * stops when the request reports failure. The commit button validates email, code and password,
 * shows a progress dialog and runs a FindPasswordAction. On success it logs in straight away with
 * the email and new password. Back, cancel and dismiss all go through DialogManager, and the
 * support-number text opens the dialer, first requesting CALL_PHONE on API 23 or later.
 */
package com.evbenia.layout.agreement;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseFragment;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.FindPasswordAction;
import com.evbenia.layout.request.GetCodeControl;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.TimeTextView;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 邮箱找回密码对话框
 */
public class FindPwdByEmailDialog extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view inflated by name in onCreateView; every widget lookup in initView searches inside
	 * it, so it must be set first.
	 */
	private View contentView;

	private ImageView backButton;
	/**
	 * Clicking it requests a code; starRun and stopRun drive its countdown, and sendCodeCallBack
	 * stops it early on failure.
	 */
	private TimeTextView codeTimer;
	private Button commitButton;
	/**
	 * Shows the support number; a click dials whatever text it holds at that moment.
	 */
	private TextView servicePhoneText;

	private EditText emailEdit;
	private EditText codeEdit;
	private EditText passwordEdit;

	/**
	 * Holds only the latest code request; a new send cancels the previous one, and onDestroy
	 * cancels it too.
	 */
	private GetCodeControl sendCodeTask;

	/**
	 * Holds the latest reset request; next() cancels the previous one before starting another.
	 */
	private FindPasswordAction resetTask;

	/**
	 * Both callbacks are built in initCallBack and treat a result code of 1 as success.
	 */
	private ActionCallBack sendCodeCallBack;
	private ActionCallBack resetCallBack;

	public FindPwdByEmailDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 发送邮箱验证码
	 * 
	 * @param email
	 *            邮箱地址
	 */
	private void sendEmailCode(String email) {
		// 判断邮箱地址是不是合法
		if (!CheckUtil2.isEmail(email)) {
			// An invalid address returns here before the countdown starts, so no request is sent.
			ToastUtil.showShortToast(ReflectResource.getInstance(mActivity)
					.getString("evbenia_java_check_email"), mActivity);
			return;
		}

		// 开始倒计时
		codeTimer.starRun();

		// The countdown is already running; any earlier request is cancelled before the field is
		// replaced by a new one.
		if (sendCodeTask != null)
			sendCodeTask.cancelRequest();
		// 网络请求获取验证码
		sendCodeTask = new GetCodeControl(mActivity);
		sendCodeTask.getCode(email, sendCodeCallBack);
	}


	
	/**
	 * Any dismissal also tells DialogManager to drop this dialog.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
		DialogManager.getInstance().dismissFindPwdByEmail();
		
	}

	/**
	 * Cancelling, for example with the back key, closes the dialog and returns the user to
	 * password login, the same as the back button.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		//取消重置密码
		DialogManager.getInstance().dismissFindPwdByEmail();
		//重新登录
		SessionManager.reloginWithPassword(mActivity);
		
	}

	/**
	 * Cancels a pending code request when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (sendCodeTask != null) {
			sendCodeTask.cancelRequest();
		}
	}

	/**
	 * The callbacks read this dialog's views and fields, so they are created after initView in
	 * onCreateView.
	 */
	private void initCallBack() {
		sendCodeCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int what, Object object) {
				// Any code other than 1 stops the countdown early; on success the timer keeps
				// running.
				if (what != 1) {
					codeTimer.stopRun();
				}
			}
		};

		resetCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int what, Object object) {
				// The progress dialog shown in next() is hidden for every result, and only a
				// result of 1 goes further.
				DialogManager.getInstance().dismissProgress();
				// On success the app logs in with the email and password read back from the fields
				// and trimmed, instead of sending the user back to the login screen.
				if (what == 1) {
					//提示
					ToastUtil.showShortToast(ReflectResource.getInstance(mActivity).getString("evbenia_java_dialog_reset_success"), mActivity);
					//关闭提示框
					DialogManager.getInstance().dismissFindPwdByEmail();
					//重新登录
					SessionManager.loginWithAccount(mActivity, emailEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
				}
				
				
			}
			
		};

	}

	/**
	 * Widgets are found by resource name rather than generated ids, and their hints, label and
	 * background are then set from named resources.
	 */
	private void initView() {
		backButton = (ImageView) ReflectResource.getInstance(mActivity).getWidgetView(contentView, "evbenia_find_iv_back");
		emailEdit = (EditText) ReflectResource.getInstance(mActivity).getWidgetView(contentView, "evbenia_find_et_find_passwd_email");
		codeEdit = (EditText) ReflectResource.getInstance(mActivity).getWidgetView(contentView, "evbenia_find_et_find_passwd_code");
		passwordEdit = (EditText) ReflectResource.getInstance(mActivity).getWidgetView(contentView, "evbenia_find_et_find_passwd_passwd");
		codeTimer = (TimeTextView) ReflectResource.getInstance(mActivity).getWidgetView(contentView, "evbenia_find_et_find_passwd_get_code");
		commitButton = (Button) ReflectResource.getInstance(mActivity).getWidgetView(contentView, "evbenia_find_et_find_passwd_commit");
		servicePhoneText = (TextView) ReflectResource.getInstance(mActivity).getWidgetView(contentView, "evbenia_find_tv_service_phone");


		emailEdit.setHint(ReflectResource.getInstance(mActivity).getString("evbenia_layout_find_email_hint"));
		codeEdit.setHint(ReflectResource.getInstance(mActivity).getString("evbenia_layout_find_code_hint"));
		passwordEdit.setHint(ReflectResource.getInstance(mActivity).getString("evbenia_layout_find_passwd_hint"));
		codeTimer.setText(ReflectResource.getInstance(mActivity).getString("evbenia_layout_find_getcode_lable"));
		codeTimer.setBackgroundDrawable(ReflectResource.getInstance(mActivity).getDrawable("evbenia_background_login_button_nomal"));
		
		// The support number comes from the server time info; when it is null, a default label
		// string is shown, and that string is what a click would dial.
		String password = SessionManager.getServerTimeInfo().getCustomerServiceForPassword();

		servicePhoneText.setText(password== null?ReflectResource.getInstance(mActivity).getString("evbenia_layout_find_phonenumber_lable"):password);
	}

	/**
	 * Validation runs in a fixed order (email, then code, then password), and the first failure
	 * shows a toast and stops; checkCode and checkPassword return a message, where null or empty
	 * means the input is valid.
	 */
	private void next() {
		String email = emailEdit.getText().toString();
		if (!CheckUtil2.isEmail(email)) {
			ToastUtil.showShortToast(ReflectResource.getInstance(mActivity).getString("evbenia_java_check_email"), mActivity);
			return;
		}
		String verifyCode = codeEdit.getText().toString();
		String code = CheckUtil2.checkCode(verifyCode, mActivity);
		if (!TextUtils.isEmpty(code)) {
			ToastUtil.showShortToast(code, mActivity);
			return;
		}
		// Only the password is trimmed; the email and code are sent exactly as typed.
		String pwd = passwordEdit.getText().toString().trim();
		String text = CheckUtil2.checkPassword(pwd, mActivity);
		if (!TextUtils.isEmpty(text)) {
			ToastUtil.showShortToast(text, mActivity );
			return;
		}

		// 网络处理重置密码
		DialogManager.getInstance().showProgress(mActivity, ReflectResource.getInstance(mActivity).getString("evbenia_java_dialog_reseting"));
		//重置密码
		if (resetTask != null) {
			resetTask.cancelTask();
		}
		resetTask = new FindPasswordAction(mActivity);
		// Arguments go in the order email, new password, code, and resetCallBack receives the
		// result.
		resetTask.findPassword(email, pwd, verifyCode, resetCallBack);
	}

	/**
	 * Detaches the four handlers that initListener sets.
	 */
	@Override
	public void removeListeners() {
		backButton.setOnClickListener(null);
		codeTimer.setOnClickListener(null);
		commitButton.setOnClickListener(null);
		servicePhoneText.setOnClickListener(null);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		codeTimer.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		servicePhoneText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// Clicks are matched by comparing view ids, so the four views need distinct ids.
		if (id == backButton.getId()) {
			//关闭提示框
			DialogManager.getInstance().dismissFindPwdByEmail();
			//重新登录
			SessionManager.reloginWithPassword(mActivity);
		} else if (id == codeTimer.getId()) {
			sendEmailCode(emailEdit.getText().toString());
		} else if (id == commitButton.getId()) {
			next();
		} else if (id == servicePhoneText.getId()) {
			// The runtime permission check applies only when the device and the app's target are
			// both API 23 or later; otherwise the code falls through to the dial intent below.
			if (Build.VERSION.SDK_INT >= 23 && mActivity.getApplicationInfo().targetSdkVersion >= 23) {
				int checkCallPhonePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
				if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
					// If no rationale is needed, the system prompt is requested with code 0x767,
					// which onRequestPermissionsResult matches; otherwise a custom prompt offers
					// to open this app's settings page.
					if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0x767);
					}else{
						DialogManager.getInstance().showPermission(mActivity, ReflectResource.getInstance(mActivity).getString("evbenia_java_dialog_reset_permission"), new View.OnClickListener() {
							{
								if (Boolean.FALSE) {
									System.out.println(AntilazyLoad.class);
								}
							}
							
							@Override
							public void onClick(View v) {
								try {
									// Opens the system app-details screen for this package, and
									// any failure to start it shows a toast instead.
									Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
									localIntent.setData(Uri.parse("package:" + mActivity.getPackageName()));
									startActivity(localIntent);
								} catch (Exception e) {
									ToastUtil.showShortToast(ReflectResource.getInstance(mActivity).getString("evbenia_java_dialog_reset_permission_fail"), mActivity);
								}
							}
						});
					}
					// Without the permission the click ends here, and dialing can resume from
					// onRequestPermissionsResult once it is granted.
					return;
				}	
			}
		     try
 		    {
				// ACTION_DIAL with a tel: URI opens the dialer prefilled; if no activity can
				// handle it, the exception becomes a toast.
				startActivity(new Intent("android.intent.action.DIAL", Uri
						.parse(("tel:" + servicePhoneText.getText().toString()))));
			} catch (Exception e) {
				ToastUtil.showShortToast(ReflectResource.getInstance(mActivity).getString("evbenia_java_dialog_reset_no_phone"), mActivity);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated by resource name; initView must run before initCallBack, and both
		// run before the view is returned.
		contentView = ReflectResource.getInstance(mActivity).getLayoutView("evbenia_dialog_find_pwd_by_email");
		
		initView();

		initCallBack();
		
		return contentView;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Only the request code used in onClick is handled, and results for any other code are
		// ignored.
		if (requestCode == 0x767) {
			if (Build.VERSION.SDK_INT >= 23 && mActivity.getApplicationInfo().targetSdkVersion >= 23) {
				ReflectResource resources =  ReflectResource.getInstance(mActivity);
				boolean hasCallPhonePermission = false;
				// The result is acted on only if CALL_PHONE appears among the returned
				// permissions.
				for (String permission : permissions) {
					if (Manifest.permission.CALL_PHONE.equals(permission)) {
						hasCallPhonePermission = true;
						break;
					}
				}
				if (!hasCallPhonePermission) {
					return;
				}
				
				// Dials only if the first grant result and the live permission state both say
				// granted; otherwise it shows a call-cancelled toast.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
				     try
				    {
							startActivity(new Intent("android.intent.action.DIAL", Uri
									.parse(("tel:" + servicePhoneText.getText().toString()))));
					} catch (Exception e) {
						ToastUtil.showShortToast(resources.getString("evbenia_java_dialog_reset_no_phone"), mActivity);
					}
				    
				}else {
					ToastUtil.showShortToast(resources.getString("evbenia_java_dialog_reset_call_phone_cancel"), mActivity);
				}
			}
			
			
		}
	}
}
