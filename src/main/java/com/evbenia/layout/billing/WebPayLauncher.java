/*
 * Holds a payment URL and opens it through PluginLauncher.startWXGFWeb with the activity derived
 * from the context.
 */
package com.evbenia.layout.billing;

import android.content.Context;

import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.manager.PluginLauncher;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 打开H5支付连接
 */
public class WebPayLauncher extends ActionBase{
	private String payUrl;

	public WebPayLauncher(Context context, String payUrl) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.payUrl = payUrl;
	}

	public void openPayUrl() {
		PluginLauncher.startWXGFWeb(DeviceInfoUtil.getActivity(mContext), payUrl); // 打开H5支付连接
		
	}
}
