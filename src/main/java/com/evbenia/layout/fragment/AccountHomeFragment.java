/*
 * Builds the user center's account home screen. onCreateView inflates a layout looked up by name,
 * then runs initView, initListener and initData: initView finds widgets and applies drawables and
 * server-driven visibility, initListener wires clicks, the auto-login switch and the user-info
 * callbacks, and initData starts the profile fetch. A fetched profile reaches the screen through
 * actionCallback, which stores it in the session and in userInfo and then calls bindUserInfo. Most
 * clicks build a child fragment and pass it to the hosting UserCenter$TransPluginActivity, so the
 * host must be that activity.
 */
package com.evbenia.layout.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.account.SettingsStore;
import com.evbenia.layout.base.BaseFragment2;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.UpdateUserMsgCallback;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.constant.AppConstants;
import com.evbenia.layout.gift.GiftListFragment;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.PluginActivityRegistry;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.manager.TaskManager;
import com.evbenia.layout.request.UserInfoController;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.CircleImageView;
import com.evbenia.layout.widget.SwitchView;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 用户中心个人中心页面
 * 
 */
public class AccountHomeFragment extends BaseFragment2 implements
		View.OnClickListener {

	/** 实名认证 */
	private TextView verifyText;

	/** 会员昵称 */
	private TextView nicknameText;

	/** 用户ID */
	private TextView idText;

	/** 蓝钻 */
	private TextView coinText;

	/** 平台App */
	private TextView appText;

	/** 充值 */
	private TextView rechargeText;

	/** 代金券 */
	private TextView voucherText;

	/** 我的礼包 */
	private TextView mTvGift;

	/** 账户绑定 */
	private TextView bindText;

	/** 修改密码*/
	private TextView passwordText;

	/** 充值记录 */
	private TextView rechargeRecordText;

	/** 我的客服 */
	private TextView serverText;

	/** 电话号码 */
	private TextView serverNumText;

	/** 下边布局 */
	private LinearLayout listLayout;

	/** 登录开关View */
	private SwitchView loginSwitch;

	/** 头像背景图片 */
	private ImageView headBgImage;

	/** 头像 */
	private CircleImageView headImage;

	/** More图片 */
	private ImageView moreImage;

	/** LogoutView */
	private TextView logoutText;

	/** loginSwitchLayout */
	private RelativeLayout loginSwitchLayout;

	/** 头像布局 */
	private RelativeLayout headLayout;

	/** 图片加载器 */
	private ImageLoader imageLoader;

	/** 更新用户信息网络请求控制类 */
	private UserInfoController userInfoUpdater;

	/** 用户信息 */
	private UserInfo userInfo;

	/**
	 * Root of the inflated layout; every widget lookup in initView searches inside it, so it must
	 * be set first.
	 */
	private View mContentView;

	{
		if (Boolean.FALSE)
			System.out.println(AntilazyLoad.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = ReflectResource.getInstance(getActivity())
				.getLayoutView("evbenia_fragment_account");
		// The order matters: initData passes actionCallback to the fetch, and that callback is
		// only created in initListener.
		initView();
		initListener();
		initData();
		return mContentView;
	}

	@Override
	public void refresh() {
		// Fetches only when no controller exists; once initData has created one, this does nothing
		// until onDestroy clears it.
		if (userInfoUpdater == null) {
			userInfoUpdater = new UserInfoController(getContext());
			userInfoUpdater.getUserInfo(actionCallback);
		}
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initView() {
		TextView version = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_platsdk_version"));
		verifyText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_verify"));
		nicknameText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_nickname"));
		idText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_id"));
		coinText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_nb"));
		appText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_app"));
		rechargeText = ((TextView) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView, "evbenia_account_tv_account_main_cz"));
		voucherText = ((TextView) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView, "evbenia_account_tv_account_main_djq"));
		mTvGift = ((TextView) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView, "evbenia_account_tv_account_main_gift"));
		bindText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_bind"));
		passwordText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_pasd"));
		rechargeRecordText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_czjl"));
		serverText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_server"));
		serverNumText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_server_num"));
		loginSwitchLayout = (RelativeLayout) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView, "evbenia_account_rlay_account_main_loginswitchbody");
		logoutText = ((TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_tv_account_main_logout"));
		headBgImage = ((ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_iv_account_main_head_bg"));
		headImage = ((CircleImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_iv_account_main_head"));
		moreImage = ((ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_iv_account_main_more"));
		headLayout = (RelativeLayout) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView, "evbenia_account_rlay_account_main_headbody");
		listLayout = (LinearLayout) ReflectResource.getInstance(getActivity())
				.getWidgetView(mContentView, "evbenia_account_llay_account_main_listbody");
		loginSwitch = (SwitchView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_account_sw_account_main_loginswitch");
		coinText.setBackgroundDrawable(ReflectResource.getInstance(getContext())
				.getDrawable("evbenia_view_bg_radius_ffba17"));

		listLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext())
				.getDrawable("evbenia_view_bg_radius_ffffff"));
		logoutText.setBackgroundDrawable(ReflectResource.getInstance(getContext())
				.getDrawable("evbenia_background_login_button_nomal"));
		headBgImage.setImageDrawable(
				ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_ring_ffffff"));
		moreImage.setImageDrawable(
				ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_more"));

		// 平台App文字上方图片
		Drawable appImage = ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_account_main_icon_app");
		// setCompoundDrawables draws nothing without bounds, so each icon gets its minimum size as
		// its bounds first.
		appImage.setBounds(0, 0, appImage.getMinimumWidth(), appImage.getMinimumHeight());
		appText.setCompoundDrawables(null, appImage, null, null);

		// 充值文字上方图片
		Drawable rechargeImage = ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_account_main_icon_cz");
		rechargeImage.setBounds(0, 0, rechargeImage.getMinimumWidth(), rechargeImage.getMinimumHeight());
		rechargeText.setCompoundDrawables(null, rechargeImage, null, null);

		// 代金券文字上方图片
		Drawable voucherImage = ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_account_main_icon_djq");
		voucherImage.setBounds(0, 0, voucherImage.getMinimumWidth(), voucherImage.getMinimumHeight());
		voucherText.setCompoundDrawables(null, voucherImage, null, null);

		// 我的礼包文字上方图片
		Drawable mGiftImage = ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_account_main_icon_gift");
		mGiftImage.setBounds(0, 0, mGiftImage.getMinimumWidth(), mGiftImage.getMinimumHeight());
		mTvGift.setCompoundDrawables(null, mGiftImage, null, null);

		// 账户绑定右图片
		Drawable moreImg = ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_more");
		moreImg.setBounds(0, 0, moreImg.getMinimumWidth(), moreImg.getMinimumHeight());
		// One arrow drawable instance is shared by several rows; all of them use the same bounds.
		bindText.setCompoundDrawables(null, null, moreImg, null);
		passwordText.setCompoundDrawables(null, null, moreImg, null);
		rechargeRecordText.setCompoundDrawables(null, null, moreImg, null);

		// A blank customer-service value shows an arrow and hides the number, and a click opens
		// the FAQ. A value starting with "http" or "HTTP" also shows an arrow, and a click opens
		// it as a page. Any other value is shown as text and makes the row do nothing on click.
		String cKefu = SessionManager.getServerTimeInfo().getCustomerServiceForUser();
		if (TextUtils.isEmpty(cKefu)){
			serverText.setCompoundDrawables(null, null, moreImg, null);
			serverNumText.setVisibility(View.GONE);
		}else{
			if(cKefu.startsWith("http") || cKefu.startsWith("HTTP")){
				serverText.setCompoundDrawables(null, null, moreImg, null);
				serverNumText.setVisibility(View.GONE);
			}else{
				serverNumText.setVisibility(View.VISIBLE);
			}
			// Also set for links, but only visible in the non-link case; surrounding spaces are
			// removed.
			serverNumText.setText(cKefu.trim());
		}



		// Only the exact value "0" hides the recharge entry; empty, "1" or any other value shows
		// it.
		String coinVisibility = SessionManager.getServerTimeInfo().getCoinVisibility();
		if(TextUtils.isEmpty(coinVisibility)){
			rechargeText.setVisibility(View.VISIBLE);
		}else if("1".equals(coinVisibility )){
			rechargeText.setVisibility(View.VISIBLE);
		}else if("0".equals(coinVisibility )){
			rechargeText.setVisibility(View.GONE);
		}else{
			rechargeText.setVisibility(View.VISIBLE);
		}
		
		// Same rule as recharge: only "0" hides the voucher entry.
		String voucherVisibility = SessionManager.getServerTimeInfo().getVoucherVisibility();
		if(TextUtils.isEmpty(voucherVisibility)){
			voucherText.setVisibility(View.VISIBLE);
		}else if("1".equals(voucherVisibility)){
			voucherText.setVisibility(View.VISIBLE);
		}else if("0".equals(voucherVisibility )){
			voucherText.setVisibility(View.GONE);
		}else{
			voucherText.setVisibility(View.VISIBLE);
		}

		if(AppConstants.LOGIN_SWITCH){
			loginSwitchLayout.setVisibility(View.VISIBLE);
		}else{
			loginSwitchLayout.setVisibility(View.GONE);
		}

		
		version.setText("v2.2");
	}

	/**
	 * 初始化监听器
	 * 
	 */
	private void initListener() {
		verifyText.setOnClickListener(this);
		nicknameText.setOnClickListener(this);
		idText.setOnClickListener(this);
		coinText.setOnClickListener(this);
		appText.setOnClickListener(this);
		rechargeText.setOnClickListener(this);
		voucherText.setOnClickListener(this);
		mTvGift.setOnClickListener(this);
		bindText.setOnClickListener(this);
		passwordText.setOnClickListener(this);
		rechargeRecordText.setOnClickListener(this);
		serverText.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		loginSwitch
				.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
					{
						if (Boolean.FALSE)
							System.out.println(AntilazyLoad.class);
					}

					/** 状态关闭 */
					@Override
					public void toggleToOff() {
						// Persisted under autoLoginKey; initData reads it back with true as the
						// default.
						SettingsStore.getInstance(getContext()).saveBooleanKey(
								SettingsStore.autoLoginKey, false);
						loginSwitch.setState(false);
					}

					/** 状态开启 */
					@Override
					public void toggleToOn() {
						SettingsStore.getInstance(getContext()).saveBooleanKey(
								SettingsStore.autoLoginKey, true);
						loginSwitch.setState(true);
					}
				});

		// Receives the profile fetch result; only type 1 is handled, and content must then be a
		// UserInfo.
		actionCallback = new ActionCallBack() {
			{
				if (Boolean.FALSE)
					System.out.println(AntilazyLoad.class);
			}

			@Override
			public void onActionResult(int type, Object content) {
				// 更新成功并设置新内容
				if (type == 1) {
					// Without a session user there is no token to carry over, so the result is
					// dropped, for example after logout.
					if (SessionManager.getUserInfo() == null){
						return;
					}
					UserInfo info = (UserInfo) content;
					// Keeps the current session token on the fetched object before it replaces the
					// session user.
					info.setToken(SessionManager.getUserInfo().getToken());
					SessionManager.setUserInfo(info);
					userInfo = info;
					bindUserInfo(info);
				}
			}
		};
		// 注册此刷新界面的回调函数
		CallbackRegistry.getInstance().setUpdateUserMsgCallback(
				new UpdateUserMsgCallback() {
					{
						if (Boolean.FALSE)
							System.out.println(AntilazyLoad.class);
					}

					// The passed newUserInfo is ignored; the profile is fetched again and shown
					// through actionCallback.
					public void refreshView(UserInfo newUserInfo) {
						/**
						 * 重新执行一次更新任务
						 * 
						 */
						if (null == userInfoUpdater) {
							userInfoUpdater = new UserInfoController(
									getContext());
						}
						userInfoUpdater.getUserInfo(actionCallback);
					}
				});
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		// The loader is used by bindUserInfo to fetch the avatar into headImage.
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		/** 设置登陆开关状态 */
		loginSwitch.setState(SettingsStore.getInstance(getContext())
				.loadBooleanKey(SettingsStore.autoLoginKey, true));
		if(userInfoUpdater == null){
			userInfoUpdater = new UserInfoController(getContext());
		}
		// Relies on actionCallback already set by initListener.
		userInfoUpdater.getUserInfo(actionCallback);
	}

	private ActionCallBack actionCallback;

	/**
	 * Writes a profile into the views; the nickname falls back to the user name, and coins fall
	 * back to "0" when there is no PTB data.
	 */
	private void bindUserInfo(UserInfo cbData) {

		// The callback can arrive after the fragment has been detached, when resources and views
		// should not be touched.
		if (!isAdded())
			return;

		// 显示头像
		headImage.setImageDrawable(ReflectResource.getInstance(getContext())
				.getDrawable("evbenia_ic_account_main_default_head"));
		// The default head is shown until the loader replaces it with the avatar.
		imageLoader.loadImage(cbData.getAvatarPicture(), headImage, true);
		// 设置昵称
		nicknameText
				.setText(cbData.getNikeName() != null ? cbData.getNikeName()
						: cbData.getUserName());
		// 设置用户名
		idText.setText(cbData.getUserName());
		// 设置蓝钻数目
		if (cbData.getPTB() != null) {
			coinText.setText(ReflectResource.getInstance(getContext())
					.getString(
							"hxgame_java_fragment_account_home_coin") + cbData.getPTB().getPTBNum());
		} else {
			coinText.setText(ReflectResource.getInstance(getContext())
					.getString(
							"hxgame_java_fragment_account_home_coin")
					+ "0");
		}

		// 设置实名认证
		if (null == cbData.getVerifiedData()) {
			// A missing verified-data object, or one without an identity card, shows as not
			// verified; only a present identity card shows as verified.
			verifyText.setText(ReflectResource.getInstance(getContext())
					.getString(
							"hxgame_java_fragment_account_home_renzheng_no"));
			verifyText
					.setBackgroundDrawable(ReflectResource.getInstance(getContext())
							.getDrawable("evbenia_ic_account_main_verify_no"));
		} else {
			if (cbData.getVerifiedData().getIdentityCard() == null) {
				verifyText
						.setText(ReflectResource.getInstance(getContext())
								.getString(
										"hxgame_java_fragment_account_home_renzheng_no"));
				verifyText
						.setBackgroundDrawable(ReflectResource.getInstance(getContext())
								.getDrawable("evbenia_ic_account_main_verify_no"));
			} else {
				verifyText.setText(ReflectResource.getInstance(getContext())
						.getString(
								"hxgame_java_fragment_account_home_renzheng"));
				verifyText
						.setBackgroundDrawable(ReflectResource.getInstance(getContext())
								.getDrawable(
										"evbenia_ic_account_main_verify_yes"));
			}
		}

		// All three points are cleared first, then each is turned on unless its flag is exactly
		// "0". For example, hasGift "0" leaves the first point off, while "1" or null turns it on.
		PointManager.getInstance().updateAllPoints(false, false, false);
		if (!"0".equals(cbData.getHasGift())) {
			PointManager.getInstance().updateFirstPoint(true);
		}
		if (!"0".equals(cbData.getHasActivity())) {
			PointManager.getInstance().updateSecondPoint(true);
		}
		if (!"0".equals(cbData.getHasMessage())) {
			PointManager.getInstance().updateThirdPoint(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the in-flight fetch and clears the controller, so a later refresh creates a new
		// one.
		if (userInfoUpdater != null) {
			userInfoUpdater.cancelTask();
			userInfoUpdater = null;
		}
	}

	/**
	 * 按钮点击事件处理
	 * 
	 * @param view
	 *            View
	 */
	@Override
	public void onClick(View view) {
		// Branches that set fm fall through to the navigation at the end; branches that return
		// either navigate themselves or do nothing.
		Fragment fm = null;

		if (view.getId() == verifyText.getId()) {
			fm = new AccountVerifyFragment();
		} else if (view.getId() == nicknameText.getId()) {
			return;
		} else if (view.getId() == idText.getId()) {
			return;
		} else if (view.getId() == coinText.getId()) {
			return;
		} else if (view.getId() == appText.getId()) {

			if (userInfo == null)
				return;
			if (userInfo.getAppUrl() != null
					&& userInfo.getAppUrl().getAndroid() != null
					&& userInfo.getAppUrl().getAndroid().trim().length() > 7) {
				try{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(userInfo.getAppUrl().getAndroid()));
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			} else {
				ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("hxgame_java_fragment_account_home_other_no"), getActivity());
			}
			return;

		} else if (view.getId() == rechargeText.getId()) {
			/** 充值 */
				String rechargeUrl = AppConstants.rechargeUrl;

				// The current user name is appended as a query parameter, e.g. "?username=abc"; a
				// blank name leaves the URL unchanged.
				if (!TextUtils.isEmpty(SessionManager.getUserInfo().getUserName())){
					rechargeUrl += "?username="+SessionManager.getUserInfo().getUserName();
				}
				if(rechargeUrl == null){
					return;
				}
				Fragment pageFragment = new WebFragment2(rechargeUrl);

				((UserCenter$TransPluginActivity) getActivity())
						.goChildFragmentForword(pageFragment);

				return;
		} else if (view.getId() == voucherText.getId()) {
			/** 代金券 */
			fm = new VoucherFragment();
		} else if (view.getId() == mTvGift.getId()){
			/** 礼包*/
			fm = new GiftListFragment();
		} else if (view.getId() == bindText.getId()) {
			/** 账户绑定 */
			fm = new AccountBindFragment();
		} else if (view.getId() == passwordText.getId()) {
			/** 密码修改 */
			fm = new ResetPasswordFragment();
		} else if (view.getId() == rechargeRecordText.getId()) {
			/** 充值记录 */
			fm = new PayRecordFragment();
		} else if (view.getId() == serverText.getId()) {
			/** 我的客服 */
			String cKefu = SessionManager.getServerTimeInfo().getCustomerServiceForUser();
			// Uses the same three cases as initView, so a plain number shown as text leads nowhere
			// on click.
			if(TextUtils.isEmpty(cKefu)){
				fm = new AccountFaqFragment(userInfo);
			}else if (cKefu.startsWith("http") || cKefu.startsWith("HTTP"))  {
				fm = new HuodongDetailFragment(cKefu);
				((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fm);
				return;
			}else{
				return;
			}
		} else if (view.getId() == logoutText.getId()) {
			// The logout steps run only after the user confirms the dialog.
			DialogManager.getInstance().showConfirm(getActivity(),
					new View.OnClickListener() {
						{
							if (Boolean.FALSE)
								System.out.println(AntilazyLoad.class);
						}

						@Override
						public void onClick(View v) {
							// 取消可能在队列中或正在执行的请求
							TaskManager.getInstance().cancelPendingRequest();
							TaskManager.getInstance().cancelTaskRequest();
							HXGame.setIsRequestFloatPermission(false);
							SessionManager.setUserInfo(null);
							SessionManager.setSavedUserInfo(null);
							PluginActivityRegistry.getInstance().finishAllActivities();
							DialogManager.getInstance().dismissAll();
							FloatWindowManager.getInstance().removeAllViews();
							ChannelPrefs.getInstance(getActivity()).saveBooleanKey("isNoAutoLogin", false);
							// The host app is told about the logout only if it registered a logout
							// callback, after the local state is cleared.
							if (CallbackManager.getInstance().getLogoutAccountCallBack() != null) {
								CallbackManager.getInstance()
										.getLogoutAccountCallBack().onLogout();
							}
						}
					});
			return;
		} else if (view.getId() == headImage.getId() || view.getId() == moreImage.getId()) {

			if (userInfo == null)
				return;
			// Opening the editor requires a loaded profile, which is passed to it in the Bundle
			// under this key.
			fm = new AccountEditFragment();
			Bundle datas = new Bundle();
			datas.putSerializable("usercenter_to_usereditview_bundle", userInfo);
			fm.setArguments(datas);
		} else {
			return;
		}

		((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fm);

	}

}
