/*
 * Reads the notch height by reflectively calling the static getNotchSize of a vendor class through
 * the context's class loader; hasNotch is inherited.
 */
package com.evbenia.layout.util.notch;

import android.content.Context;
import android.util.Log;

/**
 * 华为刘海屏：hasNotch 见 NotchScreenChecker，高度取 HwNotchSizeUtil.getNotchSize()[1]
 */
public class NotchScreenUtil extends NotchScreenChecker {

	public static int getNotchHeight(Context context) {
		try {
			Class<?> notchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
			// For a static method, invoke ignores its receiver argument.
			int[] size = (int[]) notchSizeUtil.getMethod("getNotchSize").invoke(notchSizeUtil);
			// Index 1 is taken as the height; any reflection failure, such as the class not
			// existing on the device, is logged and gives 0.
			return size[1];
		} catch (Exception e) {
			Log.e("NotchScreenUtil", "getNotchSize " + e);
			return 0;
		}
	}
}
