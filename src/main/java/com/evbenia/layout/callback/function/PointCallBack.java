/*
 * Show and hide requests, each carrying one untyped object.
 */
package com.evbenia.layout.callback.function;

public interface PointCallBack {
	void show(Object obj);

	void hide(Object obj);
}
