/*
 * Shows a dialog that binds a phone number to the signed-in account: the user picks a country
 * calling code from a popup list, types a number, requests a verification code, then submits the
 * number and code. onCreate inflates the layout, looks up the widgets, builds the two result
 * callbacks, attaches the click handlers and starts the area-list request, in that order, since
 * the listeners and requests use the widgets and callbacks. The area list, its adapter and the
 * popup are shared by requestAreaList, showAreaPopup and the list item handler. The send-code and
 * bind requests are kept in fields so that a new request, or dismiss, can cancel the earlier one.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.adapter.AreaCodeAdapter;
import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.bean.AreaListInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.PluginActivityRegistry;
import com.evbenia.layout.manager.TaskManager;
import com.evbenia.layout.request.AreaListAction;
import com.evbenia.layout.request.PhoneBinder;
import com.evbenia.layout.request.SendCodeController;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.TimeTextView;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号
 */
public class BindPhoneDialog extends BaseNothingDialog implements View.OnClickListener {
	private View contentView;
	private TextView areaCodeText;
	private ImageView areaCodeIcon;
	private LinearLayout areaLayout;

	private EditText phoneEdit;
	private ImageView deleteButton;

	private EditText codeEdit;
	private TimeTextView phoneCodeTimer;

	private Button sendCodeButton;

	private ImageView backButton;

	private View areaPopupView;
	private PopupWindow areaPopup;

	private ListView areaListView;

	private AreaListAction areaListTask;
	private AreaCodeAdapter areaAdapter;
	/**
	 * Null until the area request succeeds; the list item handler indexes it directly, and items
	 * only exist once the adapter built from it is set.
	 */
	private ArrayList<AreaListInfo> areaList;

	private SendCodeController sendCodeTask;
	private PhoneBinder bindPhoneTask;

	private ActionCallBack codeCallBack;
	private ActionCallBack bindCallBack;

	/**
	 * Fetches the calling-code list; only result code 1 fills areaList and attaches a new adapter,
	 * so after any other code areaAdapter stays null and tapping the area selector does nothing.
	 */
	private void requestAreaList() {
		areaListTask = new AreaListAction(mContext);
		areaListTask.getAreaList(new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(final int code, final Object data) {
				if (code == 1) {
					// On success the data is taken to be an ArrayList of AreaListInfo.
					areaList = (ArrayList<AreaListInfo>) data;
					for (AreaListInfo info : areaList) {
						Logger.i(info.getCname() + ":" + info.getEname() + ":" + info.getAreanum());
					}
					areaAdapter = new AreaCodeAdapter(mContext, areaList);
					areaListView.setAdapter(areaAdapter);
					areaAdapter.setAreas(areaList);

				}
			}
		});
	}

	/**
	 * Validates phone, code and area code in that order and stops at the first empty one, so only
	 * one toast is shown per tap.
	 */
	private void bindPhone() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String phoneCode = areaCodeText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShortToast(
					ReflectResource.getInstance(mContext).getString("evbenia_java_hint_phone_error"), mContext);
			return;
		}

		if (TextUtils.isEmpty(code)) {
			ToastUtil.showShortToast(
					ReflectResource.getInstance(mContext).getString("evbenia_java_hint_code_error"), mContext);
			return;
		}

		if (TextUtils.isEmpty(phoneCode)) {
			ToastUtil.showShortToast(
					ReflectResource.getInstance(mContext).getString("evbenia_java_hint_areacode_error"), mContext);
			return;
		}
		// The area text is stored with a plus sign by the list handler; for "+86" this sends "86".
		// replace removes every plus, not only the leading one.
		if (phoneCode.startsWith("+")) {
			phoneCode = phoneCode.replace("+", "");
		}

		// Cancels the previous bind request before starting a new one, so repeated taps do not
		// leave earlier requests in the field.
		if (bindPhoneTask != null) {
			bindPhoneTask.cancelPendingRequest();
		}
		bindPhoneTask = new PhoneBinder(mContext);
		bindPhoneTask.requestPhoneBind(phone, code, null, null, phoneCode, bindCallBack);
	}

	/**
	 * Same checks as bindPhone minus the code field, since the code has not been sent yet.
	 */
	private void sendPhoneCode() {
		String phone = phoneEdit.getText().toString();
		String phoneCode = areaCodeText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShortToast(
					ReflectResource.getInstance(mContext).getString("evbenia_java_hint_phone_error"), mContext);
			return;
		}

		if (TextUtils.isEmpty(phoneCode)) {
			ToastUtil.showShortToast(
					ReflectResource.getInstance(mContext).getString("evbenia_java_hint_areacode_error"), mContext);
			return;
		}
		if (phoneCode.startsWith("+")) {
			phoneCode = phoneCode.replace("+", "");
		}
		if (sendCodeTask != null) {
			sendCodeTask.cancelTask();
		}
		// The countdown starts before the request is made; codeCallBack stops it on any result
		// other than 1, so the user can ask again after a failure.
		phoneCodeTimer.starRun();
		sendCodeTask = new SendCodeController(mContext);
		sendCodeTask.sendCode(phone, phoneCode, codeCallBack);

	}

	/**
	 * Does nothing until the area list has loaded. The popup is built on first use, as wide as the
	 * area row and 123 dp tall; the row width is read at tap time, once the row has been laid out.
	 */
	private void showAreaPopup() {
		Logger.i("显示国家区号列表");
		if (areaAdapter == null) {
			return;
		}
		if (areaPopup == null) {
			areaPopup = new PopupWindow(areaPopupView, areaLayout.getWidth(), DisplayUtil.dpToPx(mContext, 123), true);
			areaPopup.setOutsideTouchable(true);
			areaPopup.setBackgroundDrawable(
					ReflectResource.getInstance(mContext).getDrawable("evbenia_background_transparent"));
			areaPopup.setFocusable(true);

		}
		// 更新数据
		AreaCodeAdapter accountListAdapter = (AreaCodeAdapter) areaListView.getAdapter();
		accountListAdapter.setAreas(areaList);

		// 设置动画
		areaPopup.getContentView()
				.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_pop_show"));
		// 设置位置
		areaPopup.showAsDropDown(areaLayout, 0, 8);
		areaAdapter.setAreas(areaList);

	}

	/**
	 * Plays the hide animation first and dismisses the popup only in onAnimationEnd, so it stays
	 * on screen until the animation finishes.
	 */
	private void hideAreaPopup() {
		if (areaPopup != null) {
			Animation anim = ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_pop_hide");
			anim.setAnimationListener(new Animation.AnimationListener() {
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
			areaPopup.getContentView().startAnimation(anim);
		}
	}

	/**
	 * Must run before initListener and before any request, because sendPhoneCode and bindPhone
	 * pass these fields to their requests.
	 */
	private void initCallBack() {
		codeCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int code, final Object data) {
				if (code != 1) {
					phoneCodeTimer.stopRun();

				}
			}
		};

		bindCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int code, final Object data) {
				// Result code 1 means the phone is bound: close this dialog, show the logged-in
				// float window, start scheduled requests and store isNoAutoLogin as true; other
				// codes do nothing here.
				if (code == 1) {
					ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
							.getString("evbenia_layout_account_bind_phone_success_lable"), mContext);
					DialogManager.getInstance().dismissBindPhone();
					FloatWindowManager.getInstance().showLoginFloat(mContext);
					TaskManager.getInstance().startScheduledRequest(mContext);
					ChannelPrefs.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);
					// Built without a Looper argument, so it uses the looper of the thread running
					// this callback; the Timer thread hands its message over to that thread, where
					// startTaskRequest runs.
					Handler frequentReportHandler = new Handler() {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							TaskManager.getInstance().startTaskRequest(mContext, null);
						}
					};
					// Fires once, 1000 ms after a successful bind, and only posts a message.
					new Timer().schedule(new TimerTask() {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}

						@Override
						public void run() {
							frequentReportHandler.sendEmptyMessage(1);
						}
					}, 1000);
				}
			}
		};
	}

	private void initListener() {
		backButton.setOnClickListener(this);
		areaCodeText.setOnClickListener(this);
		areaCodeIcon.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		phoneCodeTimer.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into areaList, the same list the adapter was built
				// from.
				AreaListInfo info = areaList.get(position);
				areaCodeText.setText("+" + info.getAreanum());
				hideAreaPopup();
			}
		});
	}

	public BindPhoneDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	private void initView() {
		backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_iv_back");

		areaCodeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_user_quhao_as_phone");
		areaCodeIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_user_quhao_icon_as_phone");
		areaLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_rl_login_as_phone");

		phoneEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_loginaccount_as_phone");
		deleteButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_btn_delete_account_as_phone");

		codeEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_et_phone_code");
		phoneCodeTimer = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_getPhoneCode");
		phoneCodeTimer.setBackgroundDrawable(
				ReflectResource.getInstance(mContext).getDrawable("evbenia_background_login_button_nomal"));
		phoneCodeTimer.setText(
				ReflectResource.getInstance(mContext).getString("evbenia_layout_reg_email_getcode_lable"));
		sendCodeButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_sendPhoneCode");

		phoneEdit.setHint(
				ReflectResource.getInstance(mContext).getString("evbenia_layout_hint_input_phone"));
		codeEdit.setHint(
				ReflectResource.getInstance(mContext).getString("evbenia_layout_hint_input_phone_code"));

		areaPopupView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_pop_options");
		areaListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(areaPopupView,
				"evbenia_acc_list");

	}

	/**
	 * Cancels any pending send-code and bind requests after closing, so their callbacks do not act
	 * on a closed dialog.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (sendCodeTask != null) {
			sendCodeTask.cancelTask();
		}
		if (bindPhoneTask != null) {
			bindPhoneTask.cancelPendingRequest();
		}
	}

	/**
	 * Dispatches on view id; the timer view requests the code and sendCodeButton submits the bind.
	 */
	@Override
	public void onClick(final View v) {
		int id = v.getId();
		// Back undoes the sign-in instead of just closing: it cancels task requests, clears the
		// current and saved user info, finishes plugin activities, closes dialogs and float views,
		// and stores isNoAutoLogin as false, the opposite of a successful bind.
		if (id == backButton.getId()) {
			TaskManager.getInstance().cancelPendingRequest();
			TaskManager.getInstance().cancelTaskRequest();
			HXGame.setIsRequestFloatPermission(false);
			SessionManager.setUserInfo((UserInfo) null);
			SessionManager.setSavedUserInfo(null);
			PluginActivityRegistry.getInstance().finishAllActivities();
			DialogManager.getInstance().dismissAll();
			FloatWindowManager.getInstance().removeAllViews();
			ChannelPrefs.getInstance(mContext).saveBooleanKey("isNoAutoLogin", false);
			DialogManager.getInstance().dismissBindPhone();
			// Logout and the return to password login happen only when a logout callback is
			// registered.
			if (CallbackManager.getInstance().getLogoutAccountCallBack() != null) {
				CallbackManager.getInstance().getLogoutAccountCallBack().onLogout();
				SessionManager.reloginWithPassword(mContext);
			}
		} else if (id == areaCodeText.getId() || id == areaCodeIcon.getId()) {
			showAreaPopup();
		} else if (id == deleteButton.getId()) {
			phoneEdit.setText("");
		} else if (id == phoneCodeTimer.getId()) {
			sendPhoneCode();
		} else if (id == sendCodeButton.getId()) {
			bindPhone();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_bind_phone");
		setContentView(contentView);

		initView();

		// With back key and outside taps disabled, the back button is the only way out of this
		// dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initCallBack();
		initListener();
		requestAreaList();

	}

}
