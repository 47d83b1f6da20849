/*
 * A single exit notification with no argument, result or reason.
 */
package com.evbenia.layout.callback;

public interface ExitCallBack {
	void onExit();
}
