/*
 * Runs the change-password screen of the user center. onCreateView loads the layout by resource
 * name, then initView binds the widgets and initListener wires the buttons and builds the result
 * callback; this order matters because initListener uses the widgets initView sets. Pressing
 * commit validates the three inputs and sends the old and new passwords through a
 * PasswordResetter. It disables the button and shows a progress dialog until resetCallBack
 * answers. The callback then restores the button, closes the dialog, shows a toast and returns to
 * the previous child fragment on success.
 */
package com.evbenia.layout.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.PasswordResetter;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

/**
 * Bound to the host UserCenter$TransPluginActivity, which it casts to for back navigation, so it
 * only works inside that activity.
 */
public class ResetPasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view loaded in onCreateView; every widget lookup in initView searches inside it, so it
     * must be set first.
     */
    private View mContentView;

    private ImageView backButton;
    private RelativeLayout titleBar;
    private RelativeLayout oldPasswordLayout;
    private EditText oldPasswordInput;
    private RelativeLayout newPasswordLayout;
    private EditText newPasswordInput;
    private RelativeLayout confirmPasswordLayout;
    private EditText confirmPasswordInput;
    private TextView commitButton;

    /**
     * Built once in initListener and reused for every submit.
     */
    private ActionCallBack resetCallBack;
    /**
     * A new resetter is created on each submit that passes validation.
     */
    private PasswordResetter resetTask;

    private void initListener() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // 1 成功，否则 data 为失败提示
        resetCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {

                // These run before the activity check, so the commit button and progress dialog
                // are restored even when the fragment is already detached.
                commitButton.setEnabled(true);
                DialogManager.getInstance().dismissProgress();

                // getActivity() is null once the fragment is detached; the toast and navigation
                // below both need it.
                if (getActivity() == null) {
                    return;
                }

                if (code == 1) {
                    ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_reset_success"), getActivity());
                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                } else {
                    // Any code other than 1 is a failure, and data must then be a String or this
                    // cast throws.
                    ToastUtil.showShortToast((String) data, getActivity());
                }
            }
        };


    }

    /**
     * Empty hook, called last in onCreateView.
     */
    private void initExtra() {
    }

    /**
     * Each widget is found by its resource name through ReflectResource. The casts assume each
     * name resolves to a widget of that exact type.
     */
    private void initView() {
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_iv_account_main_uppassword_back");
        titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_rlay_account_main_uppassword_titlebody");
        oldPasswordLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_rlay_account_main_uppassword_oldpasswordbody");
        oldPasswordInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_et_account_main_uppassword_oldpassword");
        newPasswordLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_rlay_account_main_uppassword_newpasswordbody");
        newPasswordInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_et_account_main_uppassword_newpassword");
        confirmPasswordLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_rlay_account_main_uppassword_new2passwordbody");
        confirmPasswordInput = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_et_account_main_uppassword_new2password");
        commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_uppasswd_tv_account_main_uppassword_commit");

        oldPasswordInput.setHint(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_reset_passwd_hint"));
        newPasswordInput.setHint(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_reset_passwd_new_hint"));
        confirmPasswordInput.setHint(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_reset_passwd_twice_hint"));

        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back"));

        titleBar.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));

        // All three input rows use the same bordered background.
        oldPasswordLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_radius_solid_ffffff_stroke_c2c2c2"));

        newPasswordLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_radius_solid_ffffff_stroke_c2c2c2"));

        confirmPasswordLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_radius_solid_ffffff_stroke_c2c2c2"));

        commitButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_login_button_nomal"));

        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back"));

    }

    @Override
    public void onClick(View v) {

        // Only the back and commit buttons get this listener, so the ids tell them apart.
        if (v.getId() == backButton.getId()) {
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
        } else if (v.getId() == commitButton.getId()) {
            String oldPassword = oldPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            String twicePassword = confirmPasswordInput.getText().toString();

            CheckUtil2.checkInput(getActivity(), oldPassword);

            // A null result means the check passed. All three are computed first but reported in
            // the order old, new, confirm, and only the first failure is shown. For example, if
            // the old and confirm checks both fail, only the old-password message appears.
            String checkOldPassword = CheckUtil2.checkPassword(oldPassword, getContext());
            String checkPassword = CheckUtil2.checkPassword(newPassword, getContext());
            String checkTwicePassword = CheckUtil2.checkPasswordConfirm(newPassword, twicePassword, getContext());

            if (checkOldPassword != null) {
                ToastUtil.showShortToast(checkOldPassword, getActivity());
                return;
            }

            if (checkPassword != null) {
                ToastUtil.showShortToast(checkPassword, getActivity());
                return;
            }

            if (checkTwicePassword != null) {
                ToastUtil.showShortToast(checkTwicePassword, getActivity());
                return;
            }

            // Disabled so repeated taps cannot send duplicate requests; resetCallBack enables it
            // again.
            commitButton.setEnabled(false);
            DialogManager.getInstance().showProgress(getContext(), ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_reset_ing"));
            resetTask = new PasswordResetter(getContext());
            resetTask.requestPasswordReset(resetCallBack, oldPassword, newPassword);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is loaded by name through ReflectResource; the supplied inflater and
        // container play no part.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_account_uppassword");
        initView();
        initListener();
        initExtra();
        return mContentView;
    }
}
