/*
 * Subclasses return the success state that RequestTask.doInBackground compares with
 * ResultWrapper.getState(), replacing the default "0".
 */
package com.evbenia.layout.base;

import android.content.Context;

import com.evbenia.layout.callback.function.RequestCallBack;

/** 聚合(深度)接口请求：服务端 state 等于 getType() 时为成功 */
public abstract class BaseRequest extends RequestTask {
	public BaseRequest(Context context, RequestCallBack callback) {
		super(context, callback);
	}

	public abstract String getType();
}
