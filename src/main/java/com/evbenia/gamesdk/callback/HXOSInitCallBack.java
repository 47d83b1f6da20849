/*
 * Two data-free outcomes of auth: success or failure.
 */
package com.evbenia.gamesdk.callback;

/** 认证回调 */
public interface HXOSInitCallBack {
	void onAuthSuccess();

	void onAuthFailed();
}
