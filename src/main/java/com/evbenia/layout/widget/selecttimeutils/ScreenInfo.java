/*
 * Reads the activity's display metrics once at construction; getHeight returns that height in
 * pixels.
 */
package com.evbenia.layout.widget.selecttimeutils;

import android.app.Activity;
import android.util.DisplayMetrics;

/** 当前 Activity 的屏幕尺寸 */
public class ScreenInfo {
	private final DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
