/*
 * Reports an authentication outcome with no data, as either success or failure.
 */
package com.evbenia.layout.callback;

public interface AuthCallBack {
	void onAuthSuccess();

	void onAuthFailed();
}
