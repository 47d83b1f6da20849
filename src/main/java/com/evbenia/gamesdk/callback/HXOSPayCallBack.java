/*
 * Four data-free pay outcomes, including a checking state separate from success and failure.
 */
package com.evbenia.gamesdk.callback;

/** 支付回调 */
public interface HXOSPayCallBack {
	void onPaySuccess();

	void onPayFailed();

	void onPayCancel();

	void onPayChecking();
}
