/*
 * A loading dialog whose hint text can be set either before or after its view exists.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbenia.layout.base.BaseNothingDialog;
import com.raldanor.resloader.ReflectResource;

/** 通用加载中弹窗 */
public class ProgressDialog extends BaseNothingDialog {
	private TextView hintView;
	/**
	 * Holds a message set before onCreate builds the view. onCreate applies it, or falls back to
	 * the "evbenia_loading" resource string when none was set.
	 */
	private CharSequence pendingMessage;

	public ProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_loading");
		setContentView(contentView);
		hintView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_loading_tv_hint");
		hintView.setText(pendingMessage != null ? pendingMessage : ReflectResource.getInstance(mContext).getString("evbenia_loading"));
	}

	@Override
	public void setMessage(CharSequence message) {
		// Before onCreate, hintView is null, so the text is only stored; afterward it is also
		// shown at once. It is stored in both cases, so the latest text wins.
		pendingMessage = message;
		if (hintView != null) {
			hintView.setText(message);
		}
	}
}
