/*
 * Base for dialogs that must sit on an Activity-style context. The constructor rejects the
 * application context, removes the title and background, and makes the dialog non-cancelable.
 * show() then dims the content behind and makes the window focusable so the soft keyboard opens.
 * Subclasses use the kept context through mContext.
 */
package com.evbenia.gamesdk.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.ylwl.fixpatch.AntilazyLoad;

public abstract class BaseNothingDialog extends AlertDialog {

	public BaseNothingDialog(Context context) {
		super(context);
		if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}
		// Fails at construction when the given context is the application context itself, instead
		// of letting the dialog window fail later when shown.
		if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
		}
		
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示title

		// A colour value of 0 is fully transparent, so only the subclass's own layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));// 设置无背景
		setCancelable(false);// 设置不可点击取消，如果为true,则点击回退键或点击dialog外的部分可以取消dialog
		setCanceledOnTouchOutside(false);// 设置点击dialog外的部分，不取消dialog
	}
	protected Context mContext;

	@Override
	public void show() {
		super.show();
		// The window attributes are adjusted after super.show(). dimAmount 0.5 darkens what lies
		// behind by half, and it only takes effect once FLAG_DIM_BEHIND is added below.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Clearing these two flags lets the window take focus and talk to the input method.
		// SOFT_INPUT_STATE_VISIBLE then uses that to show the keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
