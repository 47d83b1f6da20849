/*
 * A single-string wrapper; getResponseData() returns the ciphertext unchanged for the caller to
 * decode.
 */
package com.evbenia.layout.bean.response;

/** 加密接口的外层返回 {"responseData":"<密文>"} */
public class ResponseData {
	private String responseData;

	public String getResponseData() {
		return responseData;
	}
}
