/*
 * Same shape as AliPayGFH5PayParamsResponse: ResultWrapper plus one read-only pay URL.
 */
package com.evbenia.layout.bean.response.pay;

import com.evbenia.layout.bean.response.ResultWrapper;

/** 微信H5官方直连支付参数 */
public class WXGFH5PayParamsResponse extends ResultWrapper {
	private String payUrl;

	public String getPayUrl() {
		return payUrl;
	}
}
