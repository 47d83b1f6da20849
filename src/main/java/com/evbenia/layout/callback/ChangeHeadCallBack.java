/*
 * Receives an Activity result with the same three arguments as Activity.onActivityResult.
 */
package com.evbenia.layout.callback;

import android.content.Intent;

public interface ChangeHeadCallBack {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
