/*
 * Detects the soft keyboard by checking the decor view's visible window height on every global
 * layout. A drop of more than 200 px reports a show, and a rise of more than 200 px reports a
 * hide. Set the listener, then call enable(); disable() detaches the layout listener again.
 */
package com.evbenia.layout.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** 监听软键盘弹出/收起（根据窗口可见高度变化），enable() 后生效 */
public class SoftKeyBoardListener {
	private final View rootView;
	/**
	 * Last visible height in pixels; 0 means no baseline has been taken yet.
	 */
	private int visibleHeight;
	private boolean enabled;
	private OnSoftKeyBoardChangeListener listener;
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);
			int height = r.height();
			// The first layout after enable() only records the baseline, so a keyboard already
			// open at that moment is never reported.
			if (visibleHeight == 0) {
				visibleHeight = height;
				return;
			}
			// Example: a baseline of 1920 followed by 1100 calls keyBoardShow(820) and moves the
			// baseline to 1100; changes of 200 px or less are ignored and leave the baseline
			// unchanged.
			if (visibleHeight - height > 200) {
				if (listener != null) listener.keyBoardShow(visibleHeight - height);
				visibleHeight = height;
			} else if (height - visibleHeight > 200) {
				if (listener != null) listener.keyBoardHide(height - visibleHeight);
				visibleHeight = height;
			}
		}
	};

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	public SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
	}

	public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
		this.listener = listener;
	}

	public void enable() {
		// Guards against registering the same layout listener twice.
		if (enabled) return;
		enabled = true;
		// Resets the baseline so heights from before a disable are not compared.
		visibleHeight = 0;
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	public void disable() {
		if (!enabled) return;
		enabled = false;
		rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
	}
}
