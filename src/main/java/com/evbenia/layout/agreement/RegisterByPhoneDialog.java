/*
 * Runs the phone-number registration step: the user picks a country calling code from a drop-down
 * list, enters a phone number, asks for a verification code, ticks the agreement and submits the
 * code for checking. onCreate inflates the layout, resets the stored agreement flag, then runs
 * initView, initCallBack and initListener, and finally requests the area-code list. That list is
 * kept in areaCodes and shared by the list adapter, the popup and the row-click handler.
 * Submitting copies the phone number and area code into fields that the register callback passes
 * on to the next dialog when the result code is 1. Dismissing the dialog cancels both request
 * objects if they exist.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.AreaListAction;
import com.evbenia.layout.request.PhoneCodeAction;
import com.evbenia.layout.request.SendCodeController;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.TimeTextView;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class RegisterByPhoneDialog extends BaseNothingDialog implements
		View.OnClickListener {
	/**
	 * content view
	 */
	private View contentView;
	/**
	 * 返回
	 */
	private ImageView backIcon;

	/**
	 * 发送验证码的请求
	 */
	private SendCodeController phoneCodeRequest;
	/**
	 * Created in initCallBack and reused for every code request; it only reacts to failure, by
	 * stopping the countdown.
	 */
	private ActionCallBack phoneCodeCallback;

	/**
	 * 选择国家的弹框
	 */
	private PopupWindow areaPopup;
	/**
	 * Inflated once in initView from its own layout, separate from contentView, and reused as the
	 * popup's content each time it opens.
	 */
	private View areaPopupView;
	/**
	 * Row positions in this list are used directly as indexes into areaCodes by the item-click
	 * listener.
	 */
	private ListView areaListView;

	/**
	 * Holds the area-list request started once from onCreate.
	 */
	private AreaListAction areaCodeRequest;
	/**
	 * Stays null until the area-list request returns code 1; nothing else fills it.
	 */
	private ArrayList<AreaListInfo> areaCodes;
	/**
	 * Set only when the area list arrives; until then the popup list has no adapter.
	 */
	private AreaCodeAdapter areaCodeAdapter;


	/**
	 * 区号
	 */
	private TextView areaCodeText;

	/**
	 * 展开区号列表
	 */
	private ImageView areaArrowIcon;

	/**
	 * 点开区号列表的容器
	 */
	private LinearLayout areaCodeContainer;

	/**
	 * 手机输入
	 */
	private EditText phoneInput;
	/**
	 * Tapping it empties the phone input.
	 */
	private ImageView clearPhoneButton;

	/**
	 * 验证码
	 */
	private EditText phoneCodeInput;

	/**
	 * 倒计时控件
	 */
	private TimeTextView phoneCodeTimer;

	/**
	 * 同意协议
	 */
	private CheckBox agreementCheck;

	/**
	 * 注册协议
	 */
	private TextView agreementText;

	/**
	 * 普通注册
	 */
	private TextView normalRegisterText;

	/**
	 * 提交信息按钮
	 */
	private Button sendCodeButton;

	/**
	 * 注册
	 */
	private PhoneCodeAction phoneRegisterRequest;
	/**
	 * Built in initCallBack; re-enables the submit button on every result and moves to the next
	 * dialog only on code 1.
	 */
	private ActionCallBack registerCallback;
	/**
	 * 注册需要用到的内容
	 */
	private String phoneNumber;
	/**
	 * Stored without the leading "+", for example "82" from "+82"; set together with phoneNumber
	 * just before the verify request.
	 */
	private String areaCode;

	/**
	 * Only passes the context up; views, callbacks and listeners are built later in onCreate.
	 */
	public RegisterByPhoneDialog(Context context) {
		super(context);
		if(Boolean.FALSE) System.out.println(AntilazyLoad.class);

	}

	/**
	 * 获取国家区号列表
	 */
	private void requestAreaCodes() {

		// Replaces any earlier request object; onCreate is the only caller.
		areaCodeRequest = new AreaListAction(mContext);
		areaCodeRequest.getAreaList(new ActionCallBack() {
			@Override
			public void onActionResult(int code, final Object message) {
				if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
				// Only code 1 is handled; any other code leaves areaCodes null and the list
				// without an adapter.
				if (code == 1) {

					// Unchecked cast: the message is assumed to be a list of AreaListInfo when the
					// code is 1.
					areaCodes = (ArrayList<AreaListInfo>) message;

					// Logs the Chinese name, English name and number of every entry, one line
					// each.
					for (AreaListInfo area : areaCodes) {
						Logger.i(area.getCname() + ":" + area.getEname() + ":"
								+ area.getAreanum());
					}

					// The adapter is built with the list and then given the same list again
					// through setAreas.
					areaCodeAdapter = new AreaCodeAdapter(mContext, areaCodes);
					areaListView.setAdapter(areaCodeAdapter);
					areaCodeAdapter.setAreas(areaCodes);
				}
			}
		});
	}

	/**
	 * 提交注册信息
	 */
	private void submitPhoneRegister() {
		// 先检测是否勾选了注册协议
		if (!agreementCheck.isChecked()) {
			// 弹框提示
			ToastUtil
					.showShortToast(
							ReflectResource
									.getInstance(mContext)
									.getString(
											"evbenia_java_dialog_reg_agreement"),
							mContext);
			// Checks run in a fixed order (agreement, phone, code, area); the first one that fails
			// shows its toast and nothing is sent.
			return;
		}

		// 参数
		String phone = phoneInput.getText().toString();
		// The phone and code are read without trimming, so an input of only spaces passes the
		// empty checks.
		String code = phoneCodeInput.getText().toString();
		String area = areaCodeText.getText().toString();

		// 检测
		if (TextUtils.isEmpty(phone)) {
			ToastUtil
					.showShortToast(
							ReflectResource
									.getInstance(mContext)
									.getString(
											"evbenia_java_hint_phone_error"),
							mContext);
			return;
		}

		if (TextUtils.isEmpty(code)) {
			ToastUtil
					.showShortToast(
							ReflectResource.getInstance(mContext).getString(
									"evbenia_java_hint_code_error"), mContext);
			return;
		}

		// The area text is filled in initView with a default, so this toast shows only if the
		// field has been emptied.
		if (TextUtils.isEmpty(area)) {
			ToastUtil
					.showShortToast(
							ReflectResource.getInstance(mContext).getString(
									"evbenia_java_hint_areacode_error"),
							mContext);
			return;
		}

		// 请求注册
		sendCodeButton.setEnabled(false);
		// Strips the "+" the UI shows, so "+86" is sent as "86"; replace removes every "+" in the
		// text, not only the first.
		if (area.startsWith("+")) {
			area = area.replace("+", "");
		}

		// 注册所需用到的参数
		phoneNumber = phone;
		// Saved now because registerCallback needs them later, when the request answers.
		areaCode = area;

		// Only one verify request is kept; an earlier one still pending is cancelled first.
		if (phoneRegisterRequest != null) {
			phoneRegisterRequest.cancelTask();
		}
		phoneRegisterRequest = new PhoneCodeAction(mContext);
		// The button disabled just above is enabled again only inside registerCallback, so
		// repeated taps start no second request while one is pending.
		phoneRegisterRequest.verifyPhoneCode(phone, code, area, registerCallback);
	}

	/**
	 * 发送验证码,进行一些有效性验证
	 */
	private void requestPhoneCode() {
		// Both toast texts are loaded up front, even when the inputs turn out to be valid.
		String phoneToast = ReflectResource.getInstance(mContext).getString(
				"evbenia_java_hint_phone_error");

		String areaToast = ReflectResource.getInstance(mContext).getString(
				"evbenia_java_hint_areacode_error");

		// 参数
		String phone = phoneInput.getText().toString();
		String area = areaCodeText.getText().toString();

		// 参数检测
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShortToast(phoneToast, mContext);
			return;
		}

		// Unlike submitPhoneRegister, sending a code does not require the agreement box to be
		// ticked.
		if (TextUtils.isEmpty(area)) {
			ToastUtil.showShortToast(areaToast, mContext);
			return;
		}

		// 发送验证码
		if (area.startsWith("+")) {
			// Same "+" stripping as on submit, so "+82" is sent as "82".
			area = area.replace("+", "");
		}
		// A pending code request is cancelled before a new one replaces it.
		if (phoneCodeRequest != null) {
			phoneCodeRequest.cancelTask();
		}
		// The countdown starts before the request is sent; phoneCodeCallback stops it if the
		// result code is not 1.
		phoneCodeTimer.starRun();
		phoneCodeRequest = new SendCodeController(mContext);
		phoneCodeRequest.sendCode(phone, area, phoneCodeCallback);
	}


	/**
	 * 显示国家列表
	 */
	private void showAreaPopup() {
		Logger.i("显示国家区号列表");
		// The popup is built on first use, so its width is the container's width measured at that
		// moment; later size changes are not applied to the cached popup.
		if (areaPopup == null){
			// Height is fixed at 123 dp, converted to pixels for the current screen.
			areaPopup = new PopupWindow(areaPopupView,areaCodeContainer.getWidth(),DisplayUtil.dpToPx(mContext,123.0F),true);
			// Outside touches together with focus let a tap outside the list close the popup.
			areaPopup.setOutsideTouchable(true);
			areaPopup.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_transparent"));
			areaPopup.setFocusable(true);
		}
		// The adapter is refreshed with areaCodes both before and after showing; if the list has
		// not arrived yet, the adapter is null and both refreshes are skipped.
		AreaCodeAdapter adapter = (AreaCodeAdapter) areaListView.getAdapter();
		if (adapter != null){
			adapter.setAreas(areaCodes);
		}
		// The show animation is set on the content view so it plays when the popup appears.
		areaPopup.getContentView().setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext,"evbenia_anim_pop_show"));
		// Drops the list below the area-code container, shifted 8 pixels down.
		areaPopup.showAsDropDown(areaCodeContainer,0,8);
		if (areaCodeAdapter != null){
			areaCodeAdapter.setAreas(areaCodes);
		}
	}

	/**
	 * 隐藏国家区号列表
	 */
	private void hideAreaPopup() {
		// Does nothing if the popup has never been shown.
		if (areaPopup != null){
			Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_pop_hide");
			// The popup is dismissed only when the hide animation ends, so the animation is
			// visible before the window goes away.
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					if(Boolean.FALSE) System.out.println(AntilazyLoad.class);

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
					areaPopup.dismiss();
				}
			});
			// Starting the animation is what eventually triggers onAnimationEnd and the dismiss.
			areaPopup.getContentView().startAnimation(animation);
		}
	}


	/**
	 * 初始化回调
	 */
	private void initCallBack() {
		phoneCodeCallback = new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object message) {
				if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
				// Any code other than 1 stops the countdown started in requestPhoneCode.
				if (code != 1) {
					phoneCodeTimer.stopRun();
				}
			}
		};

		registerCallback = new ActionCallBack() {
			@Override
			public void onActionResult(int code, final Object message) {
				if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
				// 注册结果回调
				sendCodeButton.setEnabled(true);
				// The button is re-enabled for every result, so a failed verify can be retried.
				if (code == 1) {
					// 跳弹框
					DialogManager.getInstance().dismissRegisterByPhone();
					// Uses the values saved at submit time, not the current input text.
					DialogManager.getInstance().showPhoneRegister(mContext, phoneNumber, areaCode);
				}
			}
		};
	}


	/**
	 * Dereferences the views, so initView must have run first, as onCreate ensures.
	 */
	private void initListener() {
		backIcon.setOnClickListener(this);
		areaCodeText.setOnClickListener(this);
		areaArrowIcon.setOnClickListener(this);
		clearPhoneButton.setOnClickListener(this);
		phoneCodeTimer.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		normalRegisterText.setOnClickListener(this);

		// 国家区号弹出后的点击事件监听
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
				// Reads areaCodes by the clicked position; this works because the adapter was
				// built from that same list.
				AreaListInfo areaListInfo = areaCodes.get(position);
				// Adds the "+" back for display, for example 82 becomes "+82"; the submit and send
				// steps strip it again.
				areaCodeText.setText("+" + areaListInfo.getAreanum());
				hideAreaPopup();
			}
		});

		// 复选框的选中状态改变
		agreementCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					// A tick is undone with a toast while the stored "argee_register_flag" is
					// false; onCreate resets that flag to false each time the dialog is created,
					// so the box stays unticked until the flag is set true.
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
						// 选中状态弹框提示
						if (isChecked
								&& !ChannelPrefs.getInstance(mContext)
								.loadBooleanKey("argee_register_flag", false)) {
							// 弹框提示,且将checkBox状态还原
							ToastUtil
									.showShortToast(
											ReflectResource
													.getInstance(mContext)
													.getString(
															"evbenia_java_dialog_reg_agreement"),
											mContext);
							agreementCheck.setChecked(false);
						}
					}
				});
	}

	/**
	 * Every lookup is by resource name inside contentView, so this has to run after onCreate has
	 * set the content view.
	 */
	private void initView() {
		// 返回
		backIcon = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "evbenia_iv_back");

		// 区号
		areaCodeText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "evbenia_user_quhao_as_phone");
		// 下拉三角形图标
		areaArrowIcon = (ImageView) ReflectResource
				.getInstance(mContext)
				.getWidgetView(contentView,
				"evbenia_user_quhao_icon_as_phone");
		// 点开国家区号列表的容器
		areaCodeContainer = (LinearLayout) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
				"evbenia_rl_login_as_phone");

		// 手机
		phoneInput = (EditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "evbenia_loginaccount_as_phone");
		// 删除
		clearPhoneButton = (ImageView) ReflectResource
				.getInstance(mContext)
				.getWidgetView(contentView,
				"evbenia_btn_delete_account_as_phone");

		// The code input's hint is set further down, together with the phone input's hint.
		phoneCodeInput = (EditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "evbenia_et_phone_code");
		// 获取验证码
		phoneCodeTimer = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "evbenia_getPhoneCode");
		// The timer view gets the normal button background and the "get code" label before any
		// countdown runs.
		phoneCodeTimer.setBackgroundDrawable(ReflectResource
				.getInstance(mContext).getDrawable(
						"evbenia_background_login_button_nomal"));
		phoneCodeTimer.setText(ReflectResource
				.getInstance(mContext)
				.getString(
						"evbenia_layout_reg_email_getcode_lable"));

		// 注册页协议复选框
		agreementCheck = (CheckBox) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "evbenia_cb_regist_phone");
		// 注册协议
		agreementText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "evbenia_tv_agreement_text");
		// 普通注册
		normalRegisterText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "evbenia_tv_regist_normal");
		// 确定发送
		sendCodeButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_sendPhoneCode");

		// 手机
		phoneInput.setHint(ReflectResource.getInstance(mContext).getString("evbenia_layout_hint_input_phone"));
		// 验证码
		phoneCodeInput.setHint(ReflectResource.getInstance(mContext).getString("evbenia_layout_hint_input_phone_code"));

		//复选框默认是没有选中的.
		agreementCheck.setChecked(false);

		// The popup layout is inflated here on its own; the list view is looked up inside it, not
		// inside contentView.
		areaPopupView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_pop_options");
		areaListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(areaPopupView,"evbenia_acc_list");

		//设置国家区号默认值
		String defaultArea = "+86";
		// The default "+86" is used unless the system language string is exactly "ko_KR", in which
		// case it is "+82".
		if("ko_KR".equals(DeviceInfoUtil.getSystemLanguage(mContext))){
			//系统语言为韩语时
			defaultArea = "+82";
		}
		areaCodeText.setText(defaultArea);
	}

	@Override
	public void dismiss() {
		// After the window closes, both pending requests are cancelled if their objects exist.
		super.dismiss();
		if (phoneCodeRequest != null) {
			phoneCodeRequest.cancelTask();
		}
		if (phoneRegisterRequest != null) {
			phoneRegisterRequest.cancelTask();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are compared in turn and the first match wins; a click whose id matches none of
		// these does nothing.
		int id = v.getId();
		// Back closes this dialog and returns to password login.
		if(id == backIcon.getId()){
			// 返回
			DialogManager.getInstance().dismissRegisterByPhone();
			SessionManager.reloginWithPassword(mContext);
		}else if(id == areaCodeText.getId() || id == areaArrowIcon.getId()){
			// 国家区号
			showAreaPopup();
		}else if(id == clearPhoneButton.getId()){
			// 清空手机号
			phoneInput.setText("");
		}else if(id == phoneCodeTimer.getId()){
			// 倒计时控件(获取验证码)
			requestPhoneCode();
		}else if(id == agreementText.getId()){
			// Opens the agreement view; result code 1 ticks the box, and that tick still goes
			// through the checked-change listener set in initListener.
			DialogManager.getInstance().showAgreement(mContext, 1, new ActionCallBack() {

				@Override
				public void onActionResult(int code, Object message) {
					if(Boolean.FALSE) System.out.println(AntilazyLoad.class);
					if (code == 1) {
						agreementCheck
								.setChecked(true);
					}
				}
			});
		}else if(id == sendCodeButton.getId()){
			// 发送注册信息
			submitPhoneRegister();
		}else if(id == normalRegisterText.getId()){
			// 普通注册
			DialogManager.getInstance().dismissRegisterByPhone();
			// Swaps this dialog for the normal registration dialog.
			DialogManager.getInstance().showRegist(mContext);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_reg_by_phone");
		setContentView(contentView);
		// 置协议复选框状态为否
		ChannelPrefs.getInstance(mContext).saveBooleanKey("argee_register_flag", false);
		// Order matters: views first, then callbacks, then listeners that use the views, and only
		// then the area request whose callback fills the list view.
		initView();
		initCallBack();
		initListener();
		requestAreaCodes();
	}


}
