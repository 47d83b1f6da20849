/*
 * getLevel is checked on every debug call, while error ignores the level and always logs.
 */
package com.pellalix.log;

import android.util.Log;

/**
 * 日志：级别 0 输出调试日志（adb shell setprop log.tag.pellalix DEBUG），1 只输出错误
 */
public class LogUtil {

	public static int getLevel() {
		return Log.isLoggable("pellalix", Log.DEBUG) ? 0 : 1;
	}

	public static void debug(String tag, String msg) {
		if (getLevel() <= 0) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
