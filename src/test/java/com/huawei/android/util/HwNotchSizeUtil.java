package com.huawei.android.util;

/** Test double of the Huawei ROM class the notch code reads: a 100x30 notch while notch is set. */
public class HwNotchSizeUtil {
	public static boolean notch;

	public static boolean hasNotchInScreen() {
		return notch;
	}

	public static int[] getNotchSize() {
		return notch ? new int[]{100, 30} : null;
	}
}
