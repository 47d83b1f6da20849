/*
 * A pair of show and hide requests without arguments.
 */
package com.evbenia.layout.callback.function;

public interface OfflineRewardCallBack {
	void show();

	void hide();
}
