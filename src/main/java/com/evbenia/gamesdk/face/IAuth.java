/*
 * Authorization step that reports through an init callback, with a query for whether it completed.
 */
package com.evbenia.gamesdk.face;

import android.content.Context;

import com.evbenia.gamesdk.callback.HXOSInitCallBack;

public interface IAuth {

	public void auth(Context context, HXOSInitCallBack callBack);

	public boolean isAuthed();
}
