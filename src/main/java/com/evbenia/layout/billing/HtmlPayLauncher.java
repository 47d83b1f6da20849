/*
 * Holds an HTML payment page and opens it through PluginLauncher.startCardPay with the activity
 * derived from the context.
 */
package com.evbenia.layout.billing;

import android.content.Context;

import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.manager.PluginLauncher;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 以H5页面进行支付
 */
public class HtmlPayLauncher extends ActionBase {
	/**
	 * The HTML exactly as received; PayController passes it unchanged, spaces included.
	 */
	private String htmlContent;

	public HtmlPayLauncher(Context context, String content) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.htmlContent = content;
	}

	public void openHtml() {
		PluginLauncher.startCardPay(DeviceInfoUtil.getActivity(mContext), htmlContent);
	}
}
