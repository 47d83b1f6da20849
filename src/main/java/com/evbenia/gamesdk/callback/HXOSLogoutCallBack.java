/*
 * Data-free logout notice, registered through HXOSApi rather than passed per call.
 */
package com.evbenia.gamesdk.callback;

/** 注销回调 */
public interface HXOSLogoutCallBack {
	void onLogoutSuccess();
}
