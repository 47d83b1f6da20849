/*
 * Lets the user submit a real name and an identity card number for verification. onCreateView
 * loads the layout, finds and styles the widgets, sets up click handling and the result callback,
 * and then fills in any verification already stored in the session. On commit, the name is checked
 * first and then the card number; only when both pass does a new VerifyAction send them with
 * actionCallBack. A result code of 1 refreshes the registered user-message callback, shows a
 * success toast and goes back, while any other code shows t as the message. idCard and idCardMask
 * are shared between the prefill and the commit so that the masked number on screen maps back to
 * the stored one.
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

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.request.VerifyAction;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

/**
 * 实名验证
 */
public class AccountVerifyFragment extends Fragment implements View.OnClickListener {
    private View mContentView;

    private ImageView backButton;
    private RelativeLayout titleBar;
    private RelativeLayout nameContainer;
    private RelativeLayout idContainer;
    private EditText nameEdit;
    private EditText idEdit;
    private TextView commitButton;

    private ActionCallBack actionCallBack;
    private VerifyAction verifyRequest;

    /**
     * Full stored card number; stays null unless fillVerifiedInfo found stored data.
     */
    private String idCard = null;
    /**
     * Shown in place of the middle digits of the stored number; finding it in the edit text tells
     * onClick to submit idCard instead.
     */
    private String idCardMask = "(๑˙ー˙๑)";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_account_verify");
        // initView must come before fillVerifiedInfo, which writes into the edit texts it finds.
        initView();
        initListener();
        fillVerifiedInfo();
        return mContentView;
    }

    private void fillVerifiedInfo() {
        UserInfo userInfo = SessionManager.getUserInfo();
        // Prefills only when verification data exists and the stored number is longer than 15
        // characters.
        if (null != userInfo.getVerifiedData() && userInfo.getVerifiedData().getIdentityCard().length() > 15) {
            nameEdit.setText(userInfo.getVerifiedData().getRealName());
            idCard = userInfo.getVerifiedData().getIdentityCard();
            // For an 18-character number this keeps substring(0, 6) and substring(14, 18), so the
            // first six and last four characters stay visible around the mask.
            idEdit.setText(idCard.substring(0, 6) + idCardMask +
                idCard.substring(idCard.length() - 4, idCard.length()));
        }
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        actionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object t) {
                // Code 1 means success; for other codes t carries the message to show.
                if (i == 1) {
                    // Other screens are told to refresh before the activity check, so the update
                    // still runs if this fragment has already been detached.
                    if (CallbackRegistry.getInstance().getUpdateUserMsgCallback() != null) {
                        CallbackRegistry.getInstance().getUpdateUserMsgCallback().refreshView(null);
                    }

                    // The result can arrive after the fragment is detached; the toast and
                    // navigation are then skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_verify_success"),
                        getActivity());
                    UserCenter$TransPluginActivity mainActity = (UserCenter$TransPluginActivity) getActivity();
                    mainActity.goChildFragmentBack();
                } else if (getActivity() != null) {
                    // t is cast to String, so a non-String payload would throw ClassCastException.
                    ToastUtil.showShortToast((String) t, getActivity());
                }
            }
        };
    }

    private void initView() {
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_verify_iv_account_main_verify_back");
        titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_verify_rlay_account_main_verify_titlebody");
        nameContainer = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_verify_rlay_account_main_verify_namebody");
        idContainer = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_verify_rlay_account_main_verify_numbody");
        nameEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_verify_et_account_main_verify_name");
        idEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_verify_et_account_main_verify_num");
        commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_verify_tv_account_main_verify_commit");

        nameEdit.setHint(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_verify_name_hint"));
        idEdit.setHint(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_verify_idcard_hint"));

        // The backgrounds and the back icon are also loaded by name from ReflectResource rather
        // than set in the layout.
        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back"));
        titleBar.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));
        nameContainer.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        idContainer.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        commitButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_login_button_nomal"));
        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back"));
    }

    @Override
    public void onClick(View view) {
        // Handlers are matched by view id, so the back and commit views must have different ids.
        if (view.getId() == backButton.getId()) {
            UserCenter$TransPluginActivity mainActity = (UserCenter$TransPluginActivity) getActivity();
            mainActity.goChildFragmentBack();
        } else if (view.getId() == commitButton.getId()) {
            final String realName = nameEdit.getText().toString();
            String identityCard = idEdit.getText().toString();

            // the masked text shown for a stored id card stands for the full number
            if (identityCard.contains(idCardMask)) {
                // Any edits outside the mask are dropped, because the stored number is sent in
                // full whenever the mask text is still present.
                identityCard = idCard;
            }

            // The name is validated first; an invalid name shows a toast and returns before the
            // card is checked.
            if (!CheckUtil2.isValidRealName(realName)) {
                ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_verify_name"),
                    getActivity());
                return;
            }

            if (CheckUtil2.isValidIdCard(identityCard)) {
                // A new VerifyAction is created for each valid submit, and its result comes back
                // through actionCallBack.
                verifyRequest = new VerifyAction(getContext());
                verifyRequest.verify(actionCallBack, realName, identityCard);
                return;
            }
            // Reached only when the name is valid but the card number fails
            // CheckUtil2.isValidIdCard.
            ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_verify_idcard"),
                getActivity());
        }
    }
}
