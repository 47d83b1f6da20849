/*
 * Receives a status code and a result object; the update checkers pass either a request status or
 * a download code.
 */
package com.evbenia.gamesdk.callback;

/** 动作（更新检查等）结果回调 */
public interface HXOSActionCallBack {
	void onActionResult(int code, Object object);
}
