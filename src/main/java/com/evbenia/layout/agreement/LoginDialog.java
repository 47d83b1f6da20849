/*
 * Runs an Android login dialog where a user signs in either with an account name or with a phone
 * number plus a country calling code. onCreateView loads the layout through ReflectResource,
 * initView looks up every widget by resource name, and initData picks the active mode, pre-fills
 * the constructor credentials, splits the locally stored users into phone and account lists, and
 * starts two asynchronous requests for the area-code list and the gift hint. This one object is
 * the click, item-click, checkbox and text-change listener for all widgets, so onClick and
 * onItemClick dispatch by widget id or by the child views an item contains. The dropdown popups
 * for saved users and area codes are built on first open and closed after a hide animation, and a
 * login that passes validation is handed to DialogManager.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.evbenia.layout.adapter.AccountListAdapter;
import com.evbenia.layout.adapter.AreaCodeAdapter;
import com.evbenia.layout.account.SettingsStore;
import com.evbenia.layout.account.UserInfoDao;
import com.evbenia.layout.base.BaseFragment;
import com.evbenia.layout.bean.AddDataInfo;
import com.evbenia.layout.bean.AreaListInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.AreaCodeListAction;
import com.evbenia.layout.request.AreaListAction;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * Acts as the shared listener for every widget in the dialog, and loginType decides which of the
 * two identifier fields, user lists and popups the handlers work on. initView must run before
 * initData and before initListener, because both read the widget fields that initView fills.
 */
public class LoginDialog extends BaseFragment implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 整个登录对话框的View
     */
    private View contentView;

    /**
     * 国家区号选择List的父布局
     */
    private View countryCodeView;

    /**
     * 区号列表
     */
    private ListView countryCodeList;

    //分别为账号登录和手机登录的列表
    private ArrayList<UserInfo> accountUsers;
    /**
     * Filled only in initData. Users whose stored account getAccountType classes as 1 go here and
     * all others go into accountUsers. Both lists hold the same UserInfo objects as the list
     * loaded from the database, so a loginSelect mark set through one of them is seen by the
     * other.
     */
    private ArrayList<UserInfo> phoneUsers;

    /**
     *用户列表信息对应的父布局
     */
    private View popupView;

    //登录界面的帐号、手机输入框和自动登录的复选框
    private EditText accountInput;
    private EditText phoneInput;
    private CheckBox autoLoginCheck;

    //登录界面中帐号、密码编辑框排列，以及下拉Button等
    private LinearLayout accountLayout;
    private LinearLayout phoneLayout;
    private EditText passwordInput;
    private ImageView accountSelectButton;
    private ImageView phoneSelectButton;
    private TextView countryCodeText;
    private ImageView countryCodeIcon;
    private ImageView deleteAccountButton;
    private ImageView deletePhoneButton;
    private ImageView deletePasswordButton;
    private View accountPadding;
    private View phonePadding;

    //下拉列表
    private ListView accountListView;


    //弹窗布局做显示
    private PopupWindow countryCodePopup;
    /**
     * accountPopup and phonePopup are both created around the same popupView, so whichever one
     * opens uses the single accountListView and accountAdapter. Each popup keeps the width its
     * anchor layout had the first time it was opened.
     */
    private PopupWindow accountPopup;
    private PopupWindow phonePopup;

    //登录界面中各个按钮标记
    private TextView registerTypeLabel;
    private TextView findPwdText;
    private Button loginButton;
    private TextView registerTelText;
    private TextView registerOneText;
    private TextView registerPhoneText;

    //区号选择和号码赠送提示
    private AreaListAction areaListRequest;
    /**
     * Stays null until the area list request in initData returns status 1. onItemClick reads
     * entries from it by position, which matches the order given to areaAdapter.
     */
    private ArrayList<AreaListInfo> areaList;
    /**
     * Created in the area list callback and set on countryCodeList, so countryCodeList has no
     * adapter until that request succeeds.
     */
    private AreaCodeAdapter areaAdapter;

    private TextView giftHintView;

    //列表适配器
    private AccountListAdapter accountAdapter;
    /**
     * Set on accountListView in initData with the list of the mode active at that time. Each
     * dropdown replaces its list through setList every time it opens.
     */
    private AreaCodeListAction adDataRequest;

    //登录方式
    private final int TYPE_ACCOUNT = 200;
    /**
     * These values are only compared against loginType inside this class.
     */
    private final int TYPE_PHONE = 100;
    /**
     * Starts in account mode, and initData chooses the first layout from this value. Only
     * showAccountLogin and showPhoneLogin change it afterwards.
     */
    private int loginType = TYPE_ACCOUNT;

    /**
     * Read once by initData to pre-fill the inputs. Nothing in this class updates these fields
     * when the user edits the inputs, and doLogin reads the inputs instead.
     */
    private String account;
    private String password;
    /**
     * Used only when pre-filling phone mode. A null or blank value falls back to
     * getDefaultCountryCode.
     */
    private String countryCode;


    /**
     * Only stores the values here. The views are built later, in onCreateView.
     */
    public LoginDialog(Context context, String account, String password, String countryCode) {
        super(context);
        this.account = account;
        this.password = password;
        this.countryCode = countryCode;
    }

    // 显示区号列表
    private void showCountryCodeList() {
        Logger.i("显示国家区号列表");
        // Built once, using phoneLayout's width at that moment and a height of 123 dp converted to
        // pixels. The outside-touch flag, the transparent background and the focus setting let a
        // tap outside the popup close it.
        if (countryCodePopup == null) {
            countryCodePopup = new PopupWindow(countryCodeView,
                    phoneLayout.getWidth(), DisplayUtil.dpToPx(context, 123.0F), true);
            countryCodePopup.setOutsideTouchable(true);
            countryCodePopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable(
                    "evbenia_background_transparent"));
            countryCodePopup.setFocusable(true);
        }

        // The area callback sets countryCodeList's adapter and areaAdapter to the same object, so
        // both refreshes reach one adapter. Before that callback succeeds, both are null and
        // neither refresh runs.
        AreaCodeAdapter adapter = (AreaCodeAdapter) countryCodeList.getAdapter();
        if (adapter != null) {
            adapter.setAreas(areaList);
        }

        countryCodePopup.getContentView().setAnimation(ReflectResource.getInstance(context).getAnim(context,"evbenia_anim_pop_show"));
        // Anchored below phoneLayout and shifted down by 8 pixels.
        countryCodePopup.showAsDropDown(phoneLayout, 0, 8);

        if (areaAdapter != null) {
            areaAdapter.setAreas(areaList);
        }
    }

    // 隐藏区号列表
    private void hideCountryCodeList() {
        // Does nothing if the popup was never created. The dismiss waits for onAnimationEnd so the
        // hide animation plays on the visible content before the window is removed.
        if (countryCodePopup != null) {
            Animation anim = ReflectResource.getInstance(context).getAnim(context,"evbenia_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countryCodePopup.dismiss();
                }
            });
            countryCodePopup.getContentView().startAnimation(anim);
        }
    }

    // 展示账号登录方式
    private void showAccountLogin() {
        // The label shows the option for the other mode. In account mode it holds the phone-number
        // label, and onClick compares against that text to switch to phone mode.
        registerTypeLabel.setText(ReflectResource.getInstance(context).getString(
                "evbenia_layout_login_confim_lable_pahonenum"));
        loginType = TYPE_ACCOUNT;
        phoneLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);

        // Every switch clears all three inputs. Once the watcher is attached, this fires
        // onTextChanged, which hides the delete buttons.
        accountInput.setText("");
        phoneInput.setText("");
        passwordInput.setText("");
    }

    // 展示手机登录方式
    private void showPhoneLogin() {
        // Mirrors showAccountLogin: the label now offers account login and the account layout is
        // hidden.
        registerTypeLabel.setText(ReflectResource.getInstance(context).getString(
                "evbenia_layout_login_confim_lable_account"));
        loginType = TYPE_PHONE;
        accountLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);

        accountInput.setText("");
        phoneInput.setText("");
        passwordInput.setText("");
    }

    /**
     * 执行登录操作
     */
    private void doLogin() {
        // The identifier comes from whichever field the current mode shows, trimmed. Any other
        // loginType value gives an empty string, which checkAccount then judges.
        String account;
        String accountError;
        if (loginType == TYPE_PHONE) {
            account = phoneInput.getText().toString().trim();
        } else if (loginType == TYPE_ACCOUNT) {
            account = accountInput.getText().toString().trim();
        }else{
            account = "";
        }
        accountError = CheckUtil2.checkAccount(account, context);
        // Recording runs before the error is examined, so it happens for valid and invalid input
        // alike.
        CheckUtil2.recordAccount(context, account);

        // The account is checked first and the password second. Only the first error found is
        // toasted, and the dialog stays open.
        if (!TextUtils.isEmpty(accountError)) {
            ToastUtil.showShortToast(accountError, context);
        } else {
            String passwordError;
            String password = passwordInput.getText().toString().trim();
            passwordError = CheckUtil2.checkPassword(password, context);
            if (!TextUtils.isEmpty(passwordError)) {
                ToastUtil.showShortToast(passwordError, context);
                return;
            }
            // The button is disabled before the handoff, so this instance ignores further taps
            // while the login dialog is replaced.
            loginButton.setEnabled(false);

            DialogManager.getInstance().dismissLogin();

            // Only phone mode sends an area code, taken from the label with the plus sign removed,
            // so "+82" becomes "82". Account mode passes null. The identifier is passed twice to
            // showLogining.
            String areaCode = loginType == TYPE_PHONE?countryCodeText.getText().toString().replace("+", ""):null;
            DialogManager.getInstance().showLogining(context, 1, account,
                    password, null, null, null, account, areaCode);
        }
    }


    // 显示帐号下拉列表
    private void showAccountList() {
        // Built on first open with accountLayout's current width and a height of 123 dp, around
        // popupView, which phonePopup also wraps.
        if (accountPopup == null) {
            accountPopup = new PopupWindow(popupView, accountLayout.getWidth(),
                    DisplayUtil.dpToPx(context, 123.0F), true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable(
                    "evbenia_background_transparent"));
            accountPopup.setFocusable(true);
        }

        // Marks the user whose stored account exactly equals the typed text, with no trimming, and
        // clears the mark on every other user. When the field is empty, earlier marks are left as
        // they are.
        String account = accountInput.getText().toString();
        if (!TextUtils.isEmpty(account)){
            for (int i = 0; i < accountUsers.size(); i++) {
                UserInfo user = accountUsers.get(i);
                if (user.getAccount().equals(account)) {
                    user.setLoginSelect(true);
                }else{
                    user.setLoginSelect(false);
                }
            }
        }
        // accountListView's adapter is the accountAdapter set in initData, so both setList calls
        // here update the same adapter.
        AccountListAdapter adapter = (AccountListAdapter) accountListView.getAdapter();
        adapter.setList(accountUsers);

        accountPopup.getContentView().setAnimation(ReflectResource.getInstance(context).getAnim(context,"evbenia_anim_pop_show"));
        accountPopup.showAsDropDown(accountLayout, 0, 8);
        accountAdapter.setList(accountUsers);
    }

    // 显示手机下拉列表
    private void showPhoneAccountList() {
        // Follows the same steps as showAccountList, but uses phoneUsers and is sized from and
        // anchored to phoneLayout.
        if (phonePopup == null) {
            phonePopup = new PopupWindow(popupView, phoneLayout.getWidth(),
                    DisplayUtil.dpToPx(context, 123.0F), true);
            phonePopup.setOutsideTouchable(true);
            phonePopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable(
                    "evbenia_background_transparent"));
            phonePopup.setFocusable(true);
        }

        // Uses an exact, untrimmed match against the phone field, and every other phone user loses
        // its mark. An empty field leaves earlier marks unchanged.
        String phoneNumber = phoneInput.getText().toString();
        if (!TextUtils.isEmpty(phoneNumber)){
            for (int i = 0; i < phoneUsers.size(); i++) {
                UserInfo user = phoneUsers.get(i);
                if (user.getAccount().equals(phoneNumber)) {
                    user.setLoginSelect(true);
                }else{
                    user.setLoginSelect(false);
                }
            }
        }


        AccountListAdapter adapter = (AccountListAdapter) accountListView.getAdapter();
        adapter.setList(phoneUsers);

        phonePopup.getContentView().setAnimation(ReflectResource.getInstance(context).getAnim(context,"evbenia_anim_pop_show"));
        phonePopup.showAsDropDown(phoneLayout, 0, 8);
        accountAdapter.setList(phoneUsers);
    }

    // 隐藏帐号下拉列表
    private void hideAccountList() {
        // Same deferred dismiss as hideCountryCodeList, and it does nothing if the account popup
        // was never opened.
        if (accountPopup != null) {
            Animation anim = ReflectResource.getInstance(context).getAnim(context,"evbenia_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    accountPopup.dismiss();
                }
            });
            accountPopup.getContentView().startAnimation(anim);
        }
    }

    // 隐藏手机号下拉列表
    private void hidePhoneAccountList() {
        // Same deferred dismiss, applied to the phone popup. It does nothing if that popup was
        // never opened.
        if (phonePopup != null) {
            Animation anim = ReflectResource.getInstance(context).getAnim(context,"evbenia_anim_pop_hide");
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    phonePopup.dismiss();
                }
            });
            phonePopup.getContentView().startAnimation(anim);
        }
    }

    /**
     * 获取默认的国家区号
     */
    private String getDefaultCountryCode() {
        // Returns "82" only when DeviceInfoUtil reports the system language as exactly "ko_KR".
        // Every other value, including null, keeps "86".
        String defaultCode = "86";
        // 根据语言指定默认区号
        if ("ko_KR".equals(DeviceInfoUtil.getSystemLanguage(context))) {
            defaultCode = "82";
        }
        return defaultCode;
    }

    /**
     * 获取帐号类型
     */
    private int getAccountType(String account) {
        //手机号码
        if (CheckUtil2.isPhoneNumber(account) && account.length() > 5) {
            // The order of checks matters. A string that isPhoneNumber accepts and that is longer
            // than five characters is type 1 even if it contains "@". Otherwise any "@" gives 2,
            // and everything else is 3, including a five-digit number such as "12345", which fails
            // the length test.
            return  1;
        //邮箱
        } else if (account.contains("@")) {
            return 2;
        //普通帐号
        } else {
            return 3;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化布局
        if(loginType == TYPE_ACCOUNT){
            // The layout is switched first because both show methods clear all inputs, which would
            // otherwise wipe the pre-fill below.
            showAccountLogin();
        }else{
            showPhoneLogin();
        }
        //显示密码和账号
        if (loginType == TYPE_PHONE && getAccountType(account) == 1) {
            // Phone mode pre-fills only an account that getAccountType classes as 1. A phone-mode
            // start with any other account falls to the last branch, which clears every field.
            phoneInput.setText(account);
            // The password is restored only when the account is longer than one character;
            // otherwise the password field is emptied.
            passwordInput.setText(account != null && account.length() > 1 ? password : "");
            // A blank value such as "  " counts as missing, and the locale default is used
            // instead.
            if(countryCode != null && countryCode.trim().length() > 0) {
                countryCodeText.setText("+" + countryCode);
            }else{
                countryCodeText.setText("+" + getDefaultCountryCode());
            }
            // A delete button and its padding view are shown only when there is text to delete,
            // the same rule onTextChanged applies later.
            if(TextUtils.isEmpty(account)) {
                deletePhoneButton.setVisibility(View.INVISIBLE);
                phonePadding.setVisibility(View.INVISIBLE);
            }else{
                deletePhoneButton.setVisibility(View.VISIBLE);
                phonePadding.setVisibility(View.VISIBLE);
            }
        }else if(loginType == TYPE_ACCOUNT) {
            accountInput.setText(account);
            passwordInput.setText(account != null && account.length() > 1 ? password : "");
            if(TextUtils.isEmpty(account)) {
                deleteAccountButton.setVisibility(View.INVISIBLE);
                accountPadding.setVisibility(View.INVISIBLE);
            }else{
                deleteAccountButton.setVisibility(View.VISIBLE);
                accountPadding.setVisibility(View.VISIBLE);
            }
            // Account mode also sets the area label to the locale default, so a later switch to
            // phone mode starts with that value.
            countryCodeText.setText("+" + getDefaultCountryCode());
        }else{
            accountInput.setText("");
            phoneInput.setText("");
            passwordInput.setText("");
            deleteAccountButton.setVisibility(View.INVISIBLE);
            accountPadding.setVisibility(View.INVISIBLE);
            deletePhoneButton.setVisibility(View.INVISIBLE);
            phonePadding.setVisibility(View.INVISIBLE);
            countryCodeText.setText("+" + getDefaultCountryCode());
        }
        // Visibility here is taken from the constructor password rather than from the field text.
        if (TextUtils.isEmpty(password)) {
            deletePasswordButton.setVisibility(View.INVISIBLE);
        } else {
            deletePasswordButton.setVisibility(View.VISIBLE);
        }

        //显示帐号信息
        UserInfoDao dao = new UserInfoDao(context);
        // Stored users are read once and the database is closed right away. Each user is then
        // placed in exactly one of the two lists according to getAccountType.
        ArrayList<UserInfo> users = dao.listUsers();
        dao.closeDatabase();
        phoneUsers = new ArrayList<>();
        accountUsers = new ArrayList<>();
        for(UserInfo user : users){
            if(getAccountType(user.getAccount()) == 1){
                phoneUsers.add(user);
            }else{
                accountUsers.add(user);
            }
        }

        // Marks the first stored user whose account equals the constructor account. Because the
        // objects are shared with the split lists, the mark appears in whichever dropdown holds
        // that user.
        if (!TextUtils.isEmpty(account)) {
            for (int i = 0; i < users.size(); i++) {
                UserInfo user = users.get(i);
                if (account.equals(user.getAccount())) {
                    user.setLoginSelect(true);
                    break;
                }
            }
        }
        // The adapter starts with the list of the current mode, and each dropdown swaps in its own
        // list when it opens.
        accountAdapter = loginType == TYPE_PHONE?new AccountListAdapter(context, phoneUsers):new AccountListAdapter(context, accountUsers);
        accountListView.setAdapter(accountAdapter);

        //初始化区号列表
        areaListRequest = new AreaListAction(context);
        // Runs asynchronously. areaList and areaAdapter stay null until a response with status 1
        // arrives, and any other status leaves the country popup without data.
        areaListRequest.getAreaList(new ActionCallBack() {
            @Override
            public void onActionResult(int statusCode, Object data) {
                if (statusCode == 1) {
                    // The data is cast to the list type without a check, so on status 1 the
                    // request has to deliver an ArrayList of AreaListInfo.
                    areaList = (ArrayList<AreaListInfo>) data;
                    for (AreaListInfo info : areaList) {
                        Logger.i(info.getCname() + ":" + info.getEname() + ":" + info.getAreanum());
                    }
                    areaAdapter = new AreaCodeAdapter(context, areaList);
                    countryCodeList.setAdapter(areaAdapter);
                    areaAdapter.setAreas(areaList);
                }
            }
        });

        //获取手机注册赠送提示数据
        adDataRequest = new AreaCodeListAction(context);
        // The hint is shown only for status 1 with a non-null object and a non-null name. Every
        // other result, including a failed request, hides it.
        adDataRequest.getAddData(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object o) {
                if (i == 1){
                    AddDataInfo data = (AddDataInfo) o;
                    if (data != null && data.getCarousel_name() != null){
                        giftHintView.setText(data.getCarousel_name());
                        giftHintView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                giftHintView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up widgets by resource name inside contentView, which onCreateView has to load before
     * calling this.
     */
    private void initView() {
        accountInput = (EditText) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_loginaccount");
        phoneInput = (EditText) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_loginaccount_as_phone");
        passwordInput = (EditText) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_loginpassword");
        accountSelectButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_btn_select");
        phoneSelectButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_btn_select_as_phone");
        findPwdText = (TextView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_tv_find_pwd");
        countryCodeText = (TextView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_user_quhao_as_phone");
        countryCodeIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_user_quhao_icon_as_phone");
        registerTypeLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_tv_register_logintype");
        loginButton = (Button) ReflectResource.getInstance(context).getWidgetView(contentView,
                "evbenia_login");
        registerTelText = (TextView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_tv_register_tel");
        registerOneText = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,
                "evbenia_tv_register_one");
        registerPhoneText = (TextView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_tv_register_phonenum");
        giftHintView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,
                "evbenia_tv_hint_phonereg_gift");
        accountLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_rl_login");
        phoneLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_rl_login_as_phone");
        deleteAccountButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_btn_delete_account");
        deletePhoneButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_btn_delete_account_as_phone");
        deletePasswordButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_btn_delete_passwd");
        autoLoginCheck = (CheckBox) ReflectResource.getInstance(context).getWidgetView(
                contentView, "evbenia_cb_login_auto");
        accountPadding = ReflectResource.getInstance(context).getWidgetView(contentView,
                "evbenia_view_account_padding");
        phonePadding = ReflectResource.getInstance(context).getWidgetView(contentView,
                "evbenia_view_account_padding_as_phone");

        // popupView and countryCodeView come from two separate getLayoutView calls on the same
        // layout, and the list inside each has the same name. onItemClick therefore tells the two
        // lists apart by their item views, not by the list itself.
        popupView = ReflectResource.getInstance(context).getLayoutView("evbenia_pop_options");
        accountListView = (ListView) ReflectResource.getInstance(context).getWidgetView(popupView,
                "evbenia_acc_list");

        countryCodeView = ReflectResource.getInstance(context).getLayoutView("evbenia_pop_options");
        countryCodeList = (ListView) ReflectResource.getInstance(context).getWidgetView(
                countryCodeView, "evbenia_acc_list");

        // The checkbox starts from the saved auto-login flag and defaults to true when nothing is
        // stored. onCheckedChanged writes each change back.
        autoLoginCheck.setChecked(SettingsStore.getInstance(context).loadBooleanKey(
                SettingsStore.autoLoginKey, true));

        accountInput.setHint(ReflectResource.getInstance(context).getString(
                "evbenia_layout_login_account_hint"));
        phoneInput.setHint(ReflectResource.getInstance(context).getString(
                "evbenia_layout_login_phone_hint"));
        passwordInput.setHint(ReflectResource.getInstance(context).getString(
                "evbenia_layout_login_passwd_hint"));

        // The same CheckUtil2 input filter is attached to all three input fields.
        CheckUtil2.bindInputFilter(accountInput);
        CheckUtil2.bindInputFilter(phoneInput);
        CheckUtil2.bindInputFilter(passwordInput);

        giftHintView.setTextColor(ReflectResource.getInstance(context).getColor("evbenia_yellow_5d3218"));
        // Stays hidden until the gift hint request in initData returns a name.
        giftHintView.setVisibility(View.GONE);
    }

    /**
     * Undoes each registration made in initListener one for one, including the three text
     * watchers.
     */
    @Override
    public void removeListeners() {
        accountSelectButton.setOnClickListener(null);
        phoneSelectButton.setOnClickListener(null);
        findPwdText.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        registerTelText.setOnClickListener(null);
        registerTypeLabel.setOnClickListener(null);
        registerOneText.setOnClickListener(null);
        registerPhoneText.setOnClickListener(null);
        accountListView.setOnItemClickListener(null);
        countryCodeList.setOnItemClickListener(null);
        deleteAccountButton.setOnClickListener(null);
        deletePhoneButton.setOnClickListener(null);
        countryCodeText.setOnClickListener(null);
        countryCodeIcon.setOnClickListener(null);
        deletePasswordButton.setOnClickListener(null);
        autoLoginCheck.setOnCheckedChangeListener(null);
        accountInput.removeTextChangedListener(this);
        phoneInput.removeTextChangedListener(this);
        passwordInput.removeTextChangedListener(this);
    }

    /**
     * Left empty; all text handling happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * This object receives every event. The widget fields have to be set by initView before this
     * runs.
     */
    @Override
    public void initListener() {
        accountSelectButton.setOnClickListener(this);
        phoneSelectButton.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerTelText.setOnClickListener(this);
        registerTypeLabel.setOnClickListener(this);
        registerOneText.setOnClickListener(this);
        registerPhoneText.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
        countryCodeList.setOnItemClickListener(this);
        deleteAccountButton.setOnClickListener(this);
        deletePhoneButton.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        countryCodeIcon.setOnClickListener(this);
        deletePasswordButton.setOnClickListener(this);
        autoLoginCheck.setOnCheckedChangeListener(this);

        accountInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
    }

    /**
     * Passes the cancellation on to the registered login callback, and does nothing when no
     * callback is set.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (CallbackManager.getInstance().getLoginCallBack() != null) {
            CallbackManager.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

    /**
     * Each toggle is saved right away under autoLoginKey.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.getInstance(context).saveBooleanKey(SettingsStore.autoLoginKey, isChecked);
    }

    /**
     * Dispatches by comparing the clicked view's id with each widget's id, and the first match
     * wins.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == accountSelectButton.getId()) {
            showAccountList();
        } else if (v.getId() == phoneSelectButton.getId()){
            showPhoneAccountList();
        } else if (v.getId() == findPwdText.getId()) {
            // Navigation clicks close this dialog through DialogManager before opening the next
            // one.
            DialogManager.getInstance().dismissLogin();
            DialogManager.getInstance().showFindPasswordSelect(context);
        } else if (v.getId() == loginButton.getId()) {
            doLogin();
        } else if (v.getId() == registerTelText.getId()) {
            DialogManager.getInstance().dismissLogin();
            DialogManager.getInstance().showRegisterEmailCode(context, "", "");
        } else if (v.getId() == registerOneText.getId()) {
            DialogManager.getInstance().dismissLogin();
            DialogManager.getInstance().showRegist(context);
        } else if (v.getId() == deleteAccountButton.getId()) {
            // Clearing the field also removes the selection mark from every user in the matching
            // list, so the dropdown highlights nothing when it is reopened.
            accountInput.setText("");
            for (int i = 0; i < accountUsers.size(); i++) {
                accountUsers.get(i).setLoginSelect(false);
            }
        } else if (v.getId() == deletePhoneButton.getId()) {
            phoneInput.setText("");
            for (int i = 0; i < phoneUsers.size(); i++) {
                phoneUsers.get(i).setLoginSelect(false);
            }
        } else if (v.getId() == deletePasswordButton.getId()) {
            passwordInput.setText("");
        } else if (v.getId() == registerPhoneText.getId()) {
            DialogManager.getInstance().dismissLogin();
            DialogManager.getInstance().showRegisterByPhone(context);
        } else if (v.getId() == registerTypeLabel.getId()) {
            // The mode is chosen from the label text, which holds the account label in phone mode
            // and the phone-number label in account mode. A tap therefore switches to the other
            // mode, and any other text does nothing.
            if (registerTypeLabel.getText().toString().equals(ReflectResource.getInstance(context).getString(
                    "evbenia_layout_login_confim_lable_account"))) {
                showAccountLogin();
            } else if (registerTypeLabel.getText().toString().equals(ReflectResource.getInstance(context).getString(
                    "evbenia_layout_login_confim_lable_pahonenum"))) {
                showPhoneLogin();
            }
        } else if (v.getId() == countryCodeText.getId() || v.getId() == countryCodeIcon.getId()){
            showCountryCodeList();
        }
    }
    
	/**
	 * Order matters: the layout must load before initView looks up widgets, and initView must
	 * finish before initData fills them.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        contentView = ReflectResource.getInstance(context).getLayoutView( "evbenia_dialog_login");
        initView();
        initData();
        return contentView;
    }

    /**
     * After the base class handles the dismissal, it also calls DialogManager.dismissLogin, so
     * every way of closing the dialog reaches DialogManager.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManager.getInstance().dismissLogin();
    }

    /**
     * One handler serves both dropdown lists. It chooses by which named child the item view
     * contains, and position i indexes areaList or the user list of the current mode.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //是否为区号列表的条目
        TextView countryCodeName = (TextView) ReflectResource.getInstance(context).getWidgetView(view,
                "evbenia_accitem_item_country_name");
        if (countryCodeName != null) {
            // areaList is the same list given to areaAdapter, so the positions line up.
            AreaListInfo info = areaList.get(i);
            countryCodeText.setText("+" + info.getAreanum());
            hideCountryCodeList();
        }

        //是否为账号列表的条目
        TextView accountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view,
                "evbenia_accitem_item_text");
        if (accountText != null) {
            // In phone mode the saved user's country code fills the label, or the locale default
            // when the user has none. The password is restored only for accounts longer than one
            // character.
            if(loginType == TYPE_PHONE) {
                UserInfo user = phoneUsers.get(i);
                phoneInput.setText(user.getAccount());
                passwordInput.setText(user.getAccount() != null && user.getAccount().length() > 1 ? user.getPassword() : "");
                String countryCode = user.getCountryCode() != null?user.getCountryCode():getDefaultCountryCode();
                countryCodeText.setText("+" + countryCode);
            }else{
                UserInfo user = accountUsers.get(i);
                accountInput.setText(user.getAccount());
                passwordInput.setText(user.getAccount() != null && user.getAccount().length() > 1 ? user.getPassword() : "");
            }
            // Only the popup of the current mode is hidden, since that is the one showing the list
            // that was tapped.
            if (loginType == TYPE_PHONE) {
                hidePhoneAccountList();
            }else{
                hideAccountList();
            }
        }
    }

    /**
     * One watcher serves all three fields, so on any change it rechecks the active identifier
     * field and the password field instead of only the field that fired.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(loginType == TYPE_ACCOUNT) {
            if (accountInput.getText().toString().length() > 0) {
                deleteAccountButton.setVisibility(View.VISIBLE);
                accountPadding.setVisibility(View.VISIBLE);
            } else {
                deleteAccountButton.setVisibility(View.INVISIBLE);
                accountPadding.setVisibility(View.INVISIBLE);
            }
        }else if(loginType == TYPE_PHONE) {
            if (phoneInput.getText().toString().length() > 0) {
                deletePhoneButton.setVisibility(View.VISIBLE);
                phonePadding.setVisibility(View.VISIBLE);
            } else {
                deletePhoneButton.setVisibility(View.INVISIBLE);
                phonePadding.setVisibility(View.INVISIBLE);
            }
        }
        if (passwordInput.getText().toString().length() > 0) {
            deletePasswordButton.setVisibility(View.VISIBLE);
        } else {
            deletePasswordButton.setVisibility(View.INVISIBLE);
        }
    }
}
