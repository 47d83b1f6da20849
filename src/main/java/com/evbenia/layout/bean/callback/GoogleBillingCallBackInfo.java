/*
 * A read-only holder for a purchase check's pay state; there is no setter.
 */
package com.evbenia.layout.bean.callback;

/** Google 支付校验结果 */
public class GoogleBillingCallBackInfo {
	private String payState;

	public String getPayState() {
		return payState;
	}
}
