/*
 * Request that passes its context and callback straight to BaseRequest and reports its type as the
 * string "0".
 */
package com.evbenia.layout.base;

import android.content.Context;

import com.evbenia.layout.callback.function.RequestCallBack;

public class TypeZeroRequest extends BaseRequest {
    public TypeZeroRequest(Context context, RequestCallBack callback) {
        super(context, callback);
    }

    public String getType() {
        return "0";
    }
}
