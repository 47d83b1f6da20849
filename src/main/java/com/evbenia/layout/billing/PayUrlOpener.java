/*
 * Stores a payment page URL when constructed, and launchPay opens it through
 * PluginLauncher.startWXGFWeb using the Activity that DeviceInfoUtil.getActivity returns for the
 * stored context.
 */
package com.evbenia.layout.billing;

import android.content.Context;

import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.manager.PluginLauncher;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 打开支付页面（web）
 */

public class PayUrlOpener extends ActionBase {

    private String payUrl;


    public PayUrlOpener(Context context, String payUrl) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.payUrl = payUrl;
    }


    public void launchPay() {
        // The URL is passed on exactly as given; nothing here checks it for null or empty.
        PluginLauncher.startWXGFWeb(DeviceInfoUtil.getActivity(mContext), payUrl);
    }
}
