/*
 * Request that passes its context and callback straight to BaseRequest and reports its type as the
 * string "1".
 */
package com.evbenia.layout.base;

import android.content.Context;

import com.evbenia.layout.callback.function.RequestCallBack;

public class TypeOneRequest extends BaseRequest {
    public TypeOneRequest(Context context, RequestCallBack callback) {
        super(context, callback);
    }

    public String getType() {
        return "1";
    }
}
