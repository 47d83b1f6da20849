/*
 * Keeps the context for subclasses; the base cancelRequest does nothing.
 */
package com.evbenia.layout.base;

import android.content.Context;

/** 请求/动作类的基类 */
public class ActionBase {
	protected Context mContext;

	public ActionBase(Context context) {
		this.mContext = context;
	}

	/** 取消当前请求，有请求任务的子类覆盖 */
	public void cancelRequest() {
	}
}
