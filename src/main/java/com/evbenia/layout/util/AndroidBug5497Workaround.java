/*
 * Resizes the activity's root content view to the visible window height while the soft keyboard
 * covers a large part of the screen, and restores the original height once it is gone. enable()
 * captures the first child of android.R.id.content and its layout height, then registers a
 * global-layout listener. disable() removes the listener and puts the height back. Each call is
 * ignored if already in that state.
 */
package com.evbenia.layout.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** 全屏/沉浸式下软键盘遮挡输入框（Android bug 5497）的处理：按可见高度调整内容高度，enable() 后生效 */
public class AndroidBug5497Workaround {
	private final Activity activity;
	private View childOfContent;
	private int originalHeight, usableHeightPrevious;
	private boolean enabled;
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			childOfContent.getWindowVisibleDisplayFrame(r);
			int usableHeightNow = r.bottom;
			// Only a change in the visible bottom edge triggers a resize; an equal value returns
			// at once, so requestLayout does not loop.
			if (usableHeightNow == usableHeightPrevious) return;
			int fullHeight = childOfContent.getRootView().getHeight();
			int keyboardHeight = fullHeight - usableHeightNow;
			// The keyboard counts as open when it hides more than a quarter of the root height.
			// Example: root 2000 and visible bottom 1200 give 800 > 500, so the height becomes
			// 1200; bottom 1900 gives 100, which restores originalHeight.
			childOfContent.getLayoutParams().height = keyboardHeight > fullHeight / 4 ? usableHeightNow : originalHeight;
			childOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	};

	public AndroidBug5497Workaround(Activity activity) {
		this.activity = activity;
	}

	public void enable() {
		if (enabled) return;
		childOfContent = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// With no child yet, as before setContentView, enable() does nothing and can be called
		// again later.
		if (childOfContent == null) return;
		enabled = true;
		originalHeight = childOfContent.getLayoutParams().height;
		// Resetting to 0 makes the first layout pass apply a height.
		usableHeightPrevious = 0;
		childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	public void disable() {
		if (!enabled) return;
		enabled = false;
		childOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		childOfContent.getLayoutParams().height = originalHeight;
		childOfContent.requestLayout();
	}
}
