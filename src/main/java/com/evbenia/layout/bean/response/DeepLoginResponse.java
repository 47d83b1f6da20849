/*
 * Extends ResultWrapper with a read-only username and token from a deep login.
 */
package com.evbenia.layout.bean.response;

/** 深度(聚合)登录返回 */
public class DeepLoginResponse extends ResultWrapper {
	private String username;
	private String token;

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}
}
