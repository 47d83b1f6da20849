/*
 * One data-free notification, sent when the exit flow completes.
 */
package com.evbenia.gamesdk.callback;

/** 退出回调 */
public interface HXOSExitCallBack {
	void onExit();
}
