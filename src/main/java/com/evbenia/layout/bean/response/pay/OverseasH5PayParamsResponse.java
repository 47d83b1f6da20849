/*
 * Adds three read-only strings to ResultWrapper: pay URL, external-open flag and head. The flag
 * stays a String rather than a boolean.
 */
package com.evbenia.layout.bean.response.pay;

import com.evbenia.layout.bean.response.ResultWrapper;

/** 海外H5支付参数；isExternal 为 "1" 时用外部浏览器打开 */
public class OverseasH5PayParamsResponse extends ResultWrapper {
	private String payUrl;
	private String isExternal;
	private String head;

	public String getPayUrl() {
		return payUrl;
	}

	public String getIsExternal() {
		return isExternal;
	}

	public String getHead() {
		return head;
	}
}
