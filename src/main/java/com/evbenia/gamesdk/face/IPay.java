package com.evbenia.gamesdk.face;

import android.app.Activity;

import com.evbenia.gamesdk.callback.HXOSPayCallBack;
import com.evbenia.gamesdk.model.params.HXOSPayParams;

public interface IPay {

    /**
     * 支付方法
     *
     * @param activity 触发支付的Activity
     * @param params   支付参数
     * @param callBack 支付回调
     */
    void Pay(final Activity activity, HXOSPayParams params, HXOSPayCallBack callBack);

}
