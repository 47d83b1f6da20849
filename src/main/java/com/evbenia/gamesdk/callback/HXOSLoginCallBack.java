/*
 * Login outcome: success carries user info, while failure and cancel carry nothing.
 */
package com.evbenia.gamesdk.callback;

import com.evbenia.gamesdk.model.params.HXOSUserInfo;

/** 登录回调 */
public interface HXOSLoginCallBack {
	void onLoginSuccess(HXOSUserInfo userInfo);

	void onLoginFailed();

	void onLoginCanceled();
}
