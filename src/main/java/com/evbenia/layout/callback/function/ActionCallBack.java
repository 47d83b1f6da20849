/*
 * Takes a code and an untyped result; UploadTask sends code 1 with a key or failure text.
 */
package com.evbenia.layout.callback.function;

public interface ActionCallBack {
	void onActionResult(int code, Object result);
}
