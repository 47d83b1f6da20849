/*
 * Shows a password-reset dialog for a phone number, an area code picked from a server-loaded list,
 * an SMS code and a new password. onCreate inflates the layout, finds the views, builds the
 * callbacks, attaches listeners and then loads the area list into a popup. Picking an entry writes
 * "+number" into the area-code text, and the plus is stripped again before each request. The code
 * timer sends the code through SendCodeController, and the send button submits the reset through
 * FindAccountAction. On success the dialog closes and the user goes back to password login, and
 * dismiss cancels any pending requests.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evbenia.layout.adapter.AreaCodeAdapter;
import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.bean.AreaListInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.AreaListAction;
import com.evbenia.layout.request.FindAccountAction;
import com.evbenia.layout.request.SendCodeController;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.TimeTextView;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 根据手机号找回密码对话框
 */
public class FindPwdByPhoneDialog extends BaseNothingDialog implements
		View.OnClickListener {

	/**
	 * Root view inflated in onCreate and passed to setContentView; every lookup in initView
	 * searches inside it.
	 */
	private View contentView;

	private ImageView backButton;

	/**
	 * Holds the latest code request; it is cancelled before each new send and again on dismiss.
	 */
	private SendCodeController sendCodeTask;
	/**
	 * Clicking this button runs resetPassword; codes are requested by clicking codeTimer.
	 */
	private Button sendCodeButton;

	/**
	 * Row holding the area code and phone number; its width sizes the popup, which drops down
	 * beneath it.
	 */
	private LinearLayout loginLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	/**
	 * Holds the chosen code as "+number"; the plus is removed before it is sent.
	 */
	private TextView areaCodeText;
	private TimeTextView codeTimer;
	private ImageView areaCodeIcon;
	private ImageView clearPhoneButton;

	private View areaPopupView;
	private PopupWindow areaPopup;
	private ListView areaListView;
	private AreaListAction areaListTask;
	/**
	 * Null until loadAreaList succeeds; item clicks index into this list by position.
	 */
	private ArrayList<AreaListInfo> areaList;
	private AreaCodeAdapter areaAdapter;

	/**
	 * Holds the latest reset request; it is cancelled before each new submit and on dismiss.
	 */
	private FindAccountAction resetTask;

	private ActionCallBack sendCodeCallBack;
	private ActionCallBack resetCallBack;

	public FindPwdByPhoneDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 加载区号列表
	 */
	private void loadAreaList() {
		// Runs once from onCreate. On result 1 the object is cast to a list of AreaListInfo, each
		// entry is logged and a new adapter is set on the popup list; any other result leaves the
		// list and adapter null.
		areaListTask = new AreaListAction(mContext);
		areaListTask.getAreaList(new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int what, Object object) {
				if (what == 1) {
					areaList = (ArrayList<AreaListInfo>) object;
					for (AreaListInfo item : areaList) {
						Logger.i(item.getCname() + ":" + item.getEname() + ":"
								+ item.getAreanum());
					}
					areaAdapter = new AreaCodeAdapter(mContext, areaList);
					areaListView.setAdapter(areaAdapter);

					areaAdapter.setAreas(areaList);
				}
			}
		});
	}

	/**
	 * Phone, code and area code are only checked for being non-empty, in that order, before the
	 * password goes through checkPassword.
	 */
	private void resetPassword() {
		// 获取手机号
		String uname = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(uname)) {
			ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
					.getString("evbenia_java_hint_phone_error"), mContext);
			return;
		}
		// 获取验证码
		String code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
					.getString("evbenia_java_hint_code_error"), mContext);
			return;
		}
		// 获取区号
		String areaCode = areaCodeText.getText().toString();
		if (TextUtils.isEmpty(areaCode)) {
			ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
					.getString("evbenia_java_hint_areacode_error"), mContext);
			return;
		}
		// 去除区号前的+号
		if (areaCode.startsWith("+")) {
			// replace removes every '+', not only the leading one; for example "+44" becomes "44".
			areaCode = areaCode.replace("+", "");
		}
		// 获取新密码
		String password = passwordEdit.getText().toString();
		String text = CheckUtil2.checkPassword(password, mContext);
		if (!TextUtils.isEmpty(text)) {
			ToastUtil.showShortToast(text, mContext);
			return;
		}

		// 网络请求验证验证码并重置密码
		if (resetTask != null) {
			resetTask.cancelTask();
		}
		resetTask = new FindAccountAction(mContext);
		// Arguments go in the order phone, code, area code, password, and resetCallBack handles
		// the result.
		resetTask.findAccount(uname, code, areaCode, password, resetCallBack);

	}

	/**
	 * 发送验证码
	 */
	private void sendPhoneCode() {
		// 获取手机号
		String uname = phoneEdit.getText().toString();
		// 获取区号
		String areaCode = areaCodeText.getText().toString();

		// The phone is checked before the area code, and neither is validated beyond being
		// non-empty.
		if (TextUtils.isEmpty(uname)) {
			ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
					.getString("evbenia_java_hint_phone_error"), mContext);
			return;
		}

		// 区号是否为空
		if (TextUtils.isEmpty(areaCode)) {
			ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
					.getString("evbenia_java_hint_areacode_error"), mContext);
			return;
		} else if (areaCode.startsWith("+")) {
			areaCode = areaCode.replace("+", "");
		}

		// The previous request is cancelled, then the countdown starts, then a new request is
		// sent; sendCodeCallBack stops the countdown on any result other than 1.
		if (sendCodeTask != null)
			sendCodeTask.cancelTask();
		// 开始倒计时
		codeTimer.starRun();
		// 网络请求发送验证码
		sendCodeTask = new SendCodeController(mContext);
		sendCodeTask.sendCode(uname, areaCode, sendCodeCallBack);

	}

	/**
	 * Dismissing by any route also cancels the pending code and reset requests.
	 */
	@Override
	public void dismiss() {
		super.dismiss();

		if (sendCodeTask != null) {
			sendCodeTask.cancelTask();
		}
		if (resetTask != null) {
			resetTask.cancelTask();
		}
	}

	/**
	 * 显示区号列表的PopupWindow
	 */
	private void showAreaPopup() {
		// The popup is built on first show, using the row's width at that moment and a height of
		// 123 dp; with a background, outside touches and focus enabled, a touch outside closes it.
		Logger.i("显示国家区号列表");
		if (areaPopup == null) {
			areaPopup = new PopupWindow(areaPopupView, loginLayout.getWidth(),
					DisplayUtil.dpToPx(mContext, 123.0F), true);
			areaPopup.setOutsideTouchable(true);
			areaPopup.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_transparent"));
			areaPopup.setFocusable(true);
		}
		// Before loadAreaList succeeds, no adapter is set, so nothing is refreshed and the list
		// stays empty.
		AreaCodeAdapter adapter = (AreaCodeAdapter) areaListView.getAdapter();
		if (adapter != null) {
			adapter.setAreas(areaList);
		}

		Animation pop_show = ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_pop_show");
		areaPopup.getContentView().setAnimation(pop_show);

		// Drops down 8 px below the row after the show animation is set on its content view.
		areaPopup.showAsDropDown(loginLayout, 0, 8);

		if (areaAdapter != null) {
			areaAdapter.setAreas(areaList);
		}
	}

	/**
	 * 隐藏区号列表的PopupWindow
	 */
	private void hideAreaPopup() {
		// The popup is dismissed only when the hide animation ends, so the animation plays first;
		// if the popup was never built, nothing happens.
		if (areaPopup != null) {
			Animation pop_hide = ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_pop_hide");
			pop_hide.setAnimationListener(new Animation.AnimationListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(AntilazyLoad.class);
					}
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					areaPopup.dismiss();
				}
			});
			areaPopup.getContentView().startAnimation(pop_hide);
		}

	}

	/**
	 * Both callbacks read views found in initView, so onCreate calls this after it.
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
				// On success it shows a toast, closes the dialog through DialogManager and sends
				// the user to password login instead of logging in with the new password.
				if (what == 1) {
					// 提示
					ToastUtil.showShortToast(ReflectResource.getInstance(
									mContext).getString(
									"evbenia_java_dialog_reset_success"),
							mContext);
					// 关闭对话框
					DialogManager.getInstance().dismissFindPwdByPhone();
					//重新登录
					SessionManager.reloginWithPassword(mContext);
				}
			}
		};
	}

	/**
	 * Every view is dereferenced here, so this must follow initView.
	 */
	private void initListener() {
		backButton.setOnClickListener(this);
		areaCodeText.setOnClickListener(this);
		areaCodeIcon.setOnClickListener(this);
		clearPhoneButton.setOnClickListener(this);
		codeTimer.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen entry becomes "+" plus its area number, for example 44 shows "+44",
				// and the popup then animates closed.
				AreaListInfo area = areaList.get(position);
				areaCodeText.setText("+" + area.getAreanum());
				hideAreaPopup();
			}
		});
	}

	/**
	 * Views are found by resource name; the popup layout is inflated separately and its list is
	 * looked up inside it before any popup exists.
	 */
	private void initView() {
		ReflectResource resource = ReflectResource.getInstance(mContext);

		backButton = (ImageView) resource.getWidgetView(contentView,
				"evbenia_iv_back");

		areaCodeText = (TextView) resource.getWidgetView(contentView,
				"evbenia_user_quhao_as_phone");
		areaCodeIcon = (ImageView) resource.getWidgetView(contentView,
				"evbenia_user_quhao_icon_as_phone");
		loginLayout = (LinearLayout) resource.getWidgetView(contentView,
				"evbenia_rl_login_as_phone");
		phoneEdit = (EditText) resource.getWidgetView(contentView,
				"evbenia_loginaccount_as_phone");
		clearPhoneButton = (ImageView) resource.getWidgetView(contentView,
				"evbenia_btn_delete_account_as_phone");
		codeEdit = (EditText) resource.getWidgetView(contentView,
				"evbenia_et_phone_code");
		codeTimer = (TimeTextView) resource.getWidgetView(contentView,
				"evbenia_getPhoneCode");
		codeTimer
				.setBackgroundDrawable(resource
						.getDrawable("evbenia_background_login_button_nomal"));
		codeTimer.setText(resource
				.getString("evbenia_layout_reg_email_getcode_lable"));
		passwordEdit = (EditText) resource.getWidgetView(contentView,
				"evbenia_loginpassword");
		sendCodeButton = (Button) resource.getWidgetView(contentView,
				"evbenia_sendPhoneCode");

		phoneEdit.setHint(resource
				.getString("evbenia_layout_hint_input_phone"));
		codeEdit.setHint(resource
				.getString("evbenia_layout_hint_input_phone_code"));
		passwordEdit.setHint(resource.getString("evbenia_java_check_passwd"));

		areaPopupView = resource.getLayoutView("evbenia_pop_options");

		areaListView = (ListView) resource.getWidgetView(areaPopupView,
				"evbenia_acc_list");

	}

	@Override
	public void onClick(View view) {
		// Clicking the area text or its icon opens the popup, the clear button empties the phone
		// field, and the remaining two ids send a code or submit the reset.
		int id = view.getId();
		if (id == backButton.getId()) {
			//关闭dialog
			DialogManager.getInstance().dismissFindPwdByPhone();
			//重新登录
			SessionManager.reloginWithPassword(mContext);
		} else if (id == areaCodeText.getId() || id == areaCodeIcon.getId()) {
			showAreaPopup();
		} else if (id == clearPhoneButton.getId()) {
			phoneEdit.setText("");
		} else if (id == codeTimer.getId()) {
			sendPhoneCode();
		} else if (id == sendCodeButton.getId()) {
			resetPassword();
		}
	}

	/**
	 * Order matters: contentView is set before initView, views exist before callbacks and
	 * listeners, and loadAreaList needs the list view from initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"evbenia_dialog_find_pwd_by_phone");
		setContentView(contentView);

		initView();
		initCallBack();
		initListener();

		loadAreaList();
	}

}
