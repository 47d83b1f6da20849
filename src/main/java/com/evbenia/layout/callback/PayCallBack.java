/*
 * Four payment outcomes without arguments; onPayChecking is kept apart from both success and
 * failure.
 */
package com.evbenia.layout.callback;

public interface PayCallBack {
	void onPaySuccess();

	void onPayFailed();

	void onPayChecking();

	void onPayCancel();
}
