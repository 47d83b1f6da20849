/*
 * Shows a dialog that lets the user recover a password either by phone or by email. Each choice
 * dismisses this dialog through DialogManager and then opens the matching recovery dialog, while
 * the back button dismisses it and returns to password login. onCreate inflates the layout, looks
 * up the three views, then attaches the listeners, which need those views. Back key and outside
 * taps are disabled, so these three views are the only ways out.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.manager.DialogManager;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 忘记密码选择dialog
 */
public class FindPasswordSelectDialog extends BaseNothingDialog implements View.OnClickListener {
	private View contentView;

	private ImageView backButton;

	private TextView findByPhoneText;
	private TextView findByEmailText;

	public FindPasswordSelectDialog(final Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	private void initData() {

	}

	private void initListener() {
		backButton.setOnClickListener(this);
		findByPhoneText.setOnClickListener(this);
		findByEmailText.setOnClickListener(this);
	}

	private void initView() {
		backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_iv_back");
		findByPhoneText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_find_password_phone");
		findByEmailText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"evbenia_find_password_email");

	}

	@Override
	public void onClick(final View v) {
		// Every branch dismisses this dialog before opening the next screen.
		if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().dismissFindPasswordSelect();
			SessionManager.reloginWithPassword(mContext);
		} else if (v.getId() == findByPhoneText.getId()) {
			DialogManager.getInstance().dismissFindPasswordSelect();
			DialogManager.getInstance().showFindPwdByPhone(mContext);
		} else if (v.getId() == findByEmailText.getId()) {
			DialogManager.getInstance().dismissFindPasswordSelect();
			DialogManager.getInstance().showFindPwdByEmail(mContext);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("evbenia_dialog_findpassword_select");
		setContentView(contentView);
		initView();
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initListener();
		initData();
	}

}
