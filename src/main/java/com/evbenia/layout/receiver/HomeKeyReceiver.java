/*
 * A single shared receiver that removes every floating view when a close-system-dialogs broadcast
 * gives "homekey" as its reason.
 */
package com.evbenia.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbenia.layout.manager.FloatWindowManager;

/** 按 Home 键时移除悬浮窗（悬浮窗在 onResume 时重新显示） */
public class HomeKeyReceiver extends BroadcastReceiver {
	private static HomeKeyReceiver instance;

	/**
	 * Returns null until getInstance() has run, so callers can check for the receiver without
	 * creating one.
	 */
	public static HomeKeyReceiver peekInstance() {
		return instance;
	}

	public static HomeKeyReceiver getInstance() {
		if (instance == null) {
			instance = new HomeKeyReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the "homekey" reason counts; close-system-dialogs broadcasts with any other reason
		// are ignored.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			FloatWindowManager.getInstance().removeAllViews();
		}
	}
}
