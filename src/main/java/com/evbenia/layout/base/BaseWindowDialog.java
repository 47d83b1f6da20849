/*
 * Base for window dialogs that back and outside touches cannot dismiss, and that dim what lies
 * behind them to half strength once shown.
 */
package com.evbenia.layout.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/** 无标题、透明背景的窗口弹窗基类 */
public abstract class BaseWindowDialog extends Dialog {
	protected Context mContext;

	public BaseWindowDialog(Context context) {
		super(context);
		this.mContext = context;
		// The title feature must be requested before any content is set, so it is requested in the
		// constructor.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// The dim settings are applied on every show(), after super.show() has attached the
		// window; setAttributes then pushes the changed dimAmount to it.
		super.show();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.dimAmount = 0.5F;
		this.getWindow().setAttributes(lp);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
