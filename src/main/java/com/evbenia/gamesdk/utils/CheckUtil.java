/*
 * Two checks. The network check treats a missing ConnectivityManager or no active network as
 * offline. The pay check tests parameters in a fixed order and returns the first failure's
 * message.
 */
package com.evbenia.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evbenia.gamesdk.model.params.HXOSPayParams;

/** 网络与支付参数检查 */
public class CheckUtil {

    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return 参数错误的提示文字，参数正确时返回 ""
     */
    public static String checkPayParamsVaild(Context context, HXOSPayParams params) {
        // Checks stop at the first failure: amount 0 with an empty order id reports only the
        // amount message.
        if (params.getAmount() <= 0) {
            return ResourceUtil.getString(context, "evbenia_jhjava_pay_amount");
        }
        if (TextUtils.isEmpty(params.getOrderid())) {
            return ResourceUtil.getString(context, "evbenia_jhjava_pay_orderid");
        }
        if (TextUtils.isEmpty(params.getProductname())) {
            return ResourceUtil.getString(context, "evbenia_jhjava_pay_productname");
        }
        return "";
    }
}
