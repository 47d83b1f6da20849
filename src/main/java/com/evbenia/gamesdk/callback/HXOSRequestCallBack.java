/*
 * doInBackground may fail with HXOSException; onResponse receives a status, an error message and
 * the data object.
 */
package com.evbenia.gamesdk.callback;

import com.evbenia.gamesdk.api.HXOSException;

/** 异步请求回调：doInBackground 在后台执行，onResponse 回到主线程 */
public interface HXOSRequestCallBack {
	void onPreExecute();

	Object doInBackground() throws HXOSException;

	void onResponse(int status, String errorMessage, Object data);
}
