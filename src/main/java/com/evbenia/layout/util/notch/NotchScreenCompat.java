/*
 * Answers the notch questions through inherited DeviceFeatureUtil helpers: isFeatureSupported
 * gives hasNotch, and the status bar height stands as the notch height.
 */
package com.evbenia.layout.util.notch;

import android.content.Context;

import com.evbenia.layout.util.device.DeviceFeatureUtil;

/**
 * vivo 刘海屏：即 util.device.DeviceFeatureUtil（FtFeature 检测，刘海高度按状态栏高度）
 */
public class NotchScreenCompat extends DeviceFeatureUtil {

	public static boolean hasNotch(Context context) {
		return isFeatureSupported(context);
	}

	public static int getNotchHeight(Context context) {
		return getStatusBarHeight(context);
	}
}
