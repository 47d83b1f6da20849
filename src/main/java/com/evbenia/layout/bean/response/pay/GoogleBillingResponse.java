/*
 * Carries the SDK order number returned at order creation, on top of ResultWrapper's state and
 * message.
 */
package com.evbenia.layout.bean.response.pay;

import com.evbenia.layout.bean.response.ResultWrapper;

/** Google 结算下单返回，orderNumber 为 SDK 订单号 */
public class GoogleBillingResponse extends ResultWrapper {
	private String orderNumber;

	public String getOrderNumber() {
		return orderNumber;
	}
}
