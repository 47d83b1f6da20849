/*
 * Lets one screen class run either as a DialogFragment shown through a FragmentActivity's support
 * fragment manager, or as a plain Dialog it builds and owns itself when the stored Context is
 * anything else. open() picks the path from that context, and close() dismisses whichever dialog
 * exists. On both paths initListener() runs once the view exists and removeListeners() runs when
 * it goes away: onViewCreated and onDestroyView on the fragment path, and open() and the dismiss
 * listener on the own-dialog path. Subclasses should therefore pair their registrations in those
 * two hooks.
 */
package com.evbenia.layout.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/** 界面基类：可作为弹窗 open()/close()，也可作为页面嵌入 */
public abstract class BaseFragment extends DialogFragment {
	/**
	 * All three fields receive the same constructor argument. open() reads context, so it needs
	 * the one-argument constructor.
	 */
	protected Context context;
	protected Context mContext;
	protected Context mActivity;
	/** 宿主不是 FragmentActivity 时自行管理的弹窗 */
	private Dialog ownDialog;

	/**
	 * The framework re-creates fragments through this constructor; the context fields then stay
	 * null, so only the fragment lifecycle path applies.
	 */
	public BaseFragment() {
	}

	public BaseFragment(Context context) {
		this.context = context;
		this.mContext = context;
		this.mActivity = context;
	}

	public void initListener() {
	}

	public void removeListeners() {
	}

	public boolean isOutsideCancelable() {
		return true;
	}

	/**
	 * Returns whether the back press was consumed; false leaves it to the caller. BaseHomePage
	 * overrides it to pop its child page stack.
	 */
	public boolean handleBackPressed() {
		return false;
	}

	/**
	 * On the fragment path show() is tagged with the concrete class name, and the lifecycle then
	 * calls onCreateDialog, onCreateView and onViewCreated. On the other path the fragment never
	 * attaches, so each of those steps is done by hand here.
	 */
	public void open() {
		if (context instanceof FragmentActivity) {
			show(((FragmentActivity) context).getSupportFragmentManager(), getClass().getName());
			return;
		}
		ownDialog = buildDialog(context);
		// onCreateView is called directly with a null container and null state, so subclasses must
		// accept both; a null view leaves the dialog without content.
		View view = onCreateView(LayoutInflater.from(context), null, null);
		if (view != null) ownDialog.setContentView(view);
		initListener();
		// Cancel and dismiss are forwarded to this fragment's own handlers so subclasses see the
		// same callbacks on both paths; onDismiss skips its super call because isAdded() is false
		// here.
		ownDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				BaseFragment.this.onCancel(dialog);
			}
		});
		ownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Mirrors the removeListeners() call in onDestroyView for the fragment path.
				removeListeners();
				BaseFragment.this.onDismiss(dialog);
			}
		});
		ownDialog.show();
	}

	/**
	 * ownDialog is cleared before dismiss(), so a close() reached again from the dismiss callbacks
	 * finds null and does not dismiss twice.
	 */
	public void close() {
		if (ownDialog != null) {
			Dialog d = ownDialog;
			ownDialog = null;
			d.dismiss();
		} else if (isAdded()) {
			dismissAllowingStateLoss();
		}
	}

	/**
	 * Shared by both paths: no title, a fully transparent background (color 0), and outside
	 * touches do not cancel. The title feature is requested before any content is set.
	 */
	private Dialog buildDialog(Context ctx) {
		Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return buildDialog(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initListener();
	}

	@Override
	public void onDestroyView() {
		removeListeners();
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// On the own-dialog path the fragment is not added, so the DialogFragment bookkeeping in
		// super is skipped.
		if (isAdded()) super.onDismiss(dialog);
	}

	/** 自行管理弹窗时（未加入 FragmentActivity）由宿主 Context 启动 */
	@Override
	public void startActivity(Intent intent) {
		if (isAdded()) super.startActivity(intent);
		else context.startActivity(intent);
	}
}
