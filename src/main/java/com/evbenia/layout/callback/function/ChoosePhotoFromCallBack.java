/*
 * Reports the chosen option as a single int value.
 */
package com.evbenia.layout.callback.function;

public interface ChoosePhotoFromCallBack {
	void onChooseResult(int which);
}
