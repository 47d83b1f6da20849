/*
 * Adds a read-only order id to ResultWrapper's state, message and data fields.
 */
package com.evbenia.layout.bean.response;

/** 深度(聚合)下单返回 */
public class DeepCreateResponse extends ResultWrapper {
	private String orderid;

	public String getOrderid() {
		return orderid;
	}
}
