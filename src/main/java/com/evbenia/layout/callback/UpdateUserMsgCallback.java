/*
 * Receives an updated UserInfo so that a view can redraw from it.
 */
package com.evbenia.layout.callback;

import com.evbenia.layout.bean.UserInfo;

public interface UpdateUserMsgCallback {
	void refreshView(UserInfo userInfo);
}
