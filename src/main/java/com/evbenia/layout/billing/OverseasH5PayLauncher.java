/*
 * Opens an overseas H5 payment either in an external viewer or through
 * PluginLauncher.startOverseasWeb. When isExternal is "1" it fires an ACTION_VIEW intent for the
 * pay URL and stops there. If that throws, or isExternal is anything else including null, the URL
 * and head go to startOverseasWeb.
 */
package com.evbenia.layout.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.bean.response.pay.OverseasH5PayParamsResponse;
import com.evbenia.layout.manager.PluginLauncher;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class OverseasH5PayLauncher extends ActionBase {
	private OverseasH5PayParamsResponse payParams;

	public OverseasH5PayLauncher(Context context, OverseasH5PayParamsResponse payParams) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.payParams = payParams;
	}

	public void openPay() {
		if ("1".equals(payParams.getIsExternal())) {
			try {
				Uri uri = Uri.parse(payParams.getPayUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK lets the intent start from a context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				return;
			} catch (Exception e) {
				// There is no return here, so after the hint the payment continues through
				// startOverseasWeb below.
				ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_open_url_not_in_chrome_hint"), mContext);
			}
		}
		PluginLauncher.startOverseasWeb(DeviceInfoUtil.getActivity(mContext), payParams.getPayUrl(), payParams.getHead());
	}
}
