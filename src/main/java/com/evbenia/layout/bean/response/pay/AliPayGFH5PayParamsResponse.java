/*
 * Adds only a read-only H5 pay URL to the common ResultWrapper fields.
 */
package com.evbenia.layout.bean.response.pay;

import com.evbenia.layout.bean.response.ResultWrapper;

/** 支付宝H5官方直连支付参数 */
public class AliPayGFH5PayParamsResponse extends ResultWrapper {
	private String payUrl;

	public String getPayUrl() {
		return payUrl;
	}
}
