/*
 * A single notification, with no arguments, that the account was logged out.
 */
package com.evbenia.layout.callback;

public interface LogoutAccountCallBack {
	void onLogout();
}
