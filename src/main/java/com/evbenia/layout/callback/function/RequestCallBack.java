/*
 * RequestTask drives this contract: an ErrorCodeException thrown from doInBackground supplies its
 * message as the code 2 error text.
 */
package com.evbenia.layout.callback.function;

import com.evbenia.layout.base.ErrorCodeException;

/** 异步请求回调：onPreExecute/onResponse 在主线程，doInBackground 在后台线程 */
public interface RequestCallBack {
	void onPreExecute();

	Object doInBackground() throws ErrorCodeException;

	void onResponse(int code, String msg, Object result);
}
