package com.pellalix.android;

/**
 * 当前 Activity 的 onResume/onPause 通知，按需重写
 */
public class DefaultActivityListener {

	public void onResume() {
	}

	public void onPause() {
	}
}
