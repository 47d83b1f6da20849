/*
 * Forwards an Activity result with three arguments; it has the same signature as
 * ChangeHeadCallBack.
 */
package com.evbenia.layout.callback;

import android.content.Intent;

public interface WebPicSelectCallBack {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
