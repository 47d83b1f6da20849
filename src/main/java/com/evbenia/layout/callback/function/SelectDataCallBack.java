/*
 * Returns the selected value as a single string.
 */
package com.evbenia.layout.callback.function;

public interface SelectDataCallBack {
	void onSelectDataResult(String select);
}
