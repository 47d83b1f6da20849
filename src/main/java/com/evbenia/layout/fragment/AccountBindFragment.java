/*
 * A child page of the user-center activity for binding an e-mail address to the account.
 * onCreateView inflates the layout from the resource package by name and routes its three
 * clickable views to one onClick. The code button only requests a code for the typed address. The
 * commit button sends the address, password and code to EmailBinder, and on result code 1 it
 * returns to the previous child page.
 */
package com.evbenia.layout.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.request.EmailBinder;
import com.evbenia.layout.request.GetCodeControl;
import com.raldanor.resloader.ReflectResource;

/** 账户绑定: binds an e-mail to the account (code from GetCodeControl, then EmailBinder). */
public class AccountBindFragment extends Fragment implements View.OnClickListener {

    private View mContentView;
    private View backButton;
    private EditText emailInput;
    private EditText codeInput;
    private EditText passwordInput;
    private TextView codeButton;
    private TextView commitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widgets are looked up by string id in the resource package, so a renamed id breaks the
        // lookup at runtime, not at compile time.
        ReflectResource res = ReflectResource.getInstance(getActivity());
        mContentView = res.getLayoutView("evbenia_fragment_account_bind");
        backButton = res.getWidgetView(mContentView, "evbenia_bind_iv_back");
        emailInput = (EditText) res.getWidgetView(mContentView, "evbenia_bind_et_email");
        codeInput = (EditText) res.getWidgetView(mContentView, "evbenia_bind_et_code");
        passwordInput = (EditText) res.getWidgetView(mContentView, "evbenia_bind_et_password");
        codeButton = (TextView) res.getWidgetView(mContentView, "evbenia_bind_tv_getcode");
        commitButton = (TextView) res.getWidgetView(mContentView, "evbenia_bind_tv_commit");
        backButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        // The address is read and trimmed on every click, including back, before the branch; the
        // password and code are passed untrimmed.
        String email = emailInput.getText().toString().trim();
        // The host is cast to UserCenter$TransPluginActivity, so this fragment can only live
        // inside that activity.
        if (v == backButton) {
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            return;
        }
        if (v == codeButton) {
            // The code request gets a null callback, so this screen takes no action on its result.
            new GetCodeControl(getContext()).getCode(email, null);
        } else {
            // Any click that is neither back nor the code button lands here, which among the
            // registered views means only commitButton.
            new EmailBinder(getContext()).requestEmailBind(email, passwordInput.getText().toString(), codeInput.getText().toString(), new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    // The response can arrive after the fragment has detached; without the
                    // getActivity() check the call on a null host would throw.
                    if (code == 1 && getActivity() != null) {
                        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                    }
                }
            });
        }
    }
}
