/*
 * A login outcome listener: success carries the UserInfo, while cancel and failure carry nothing.
 */
package com.evbenia.layout.callback;

import com.evbenia.layout.bean.UserInfo;

public interface LoginCallBack {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginCancel();

	void onLoginFail();
}
