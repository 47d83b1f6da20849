/*
 * Never shows its own window: show() is overridden without calling super and only asks
 * DialogManager to open the phone-binding dialog with the inherited context.
 */
package com.evbenia.layout.dialog;

import android.content.Context;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.manager.DialogManager;

/** 登录后必须绑定手机时的入口：显示时转到绑定手机弹窗（BindPhoneDialog） */
public class BottomDialog extends BaseNothingDialog {

	public BottomDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		DialogManager.getInstance().showBindPhone(mContext);
	}
}
