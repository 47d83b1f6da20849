/*
 * The common reply shape that RequestTask checks: state is compared with getType(), and errcMsg
 * becomes the failure text. The pay and deep responses extend it raw, leaving data typed Object.
 * localHostURL is transient, so Java serialization skips it.
 */
package com.evbenia.layout.bean.response;

/** 服务端统一返回：state "0" 为成功，errcMsg 为给用户看的错误信息，data 为数据 */
public class ResultWrapper<T> {
	private String state;
	private String errcMsg;
	private T data;
	/** 请求的地址（不来自 JSON） */
	private transient String localHostURL;

	public String getState() {
		return state;
	}

	public String getErrcMsg() {
		return errcMsg;
	}

	public T getData() {
		return data;
	}

	public void setLocalHostURL(String localHostURL) {
		this.localHostURL = localHostURL;
	}
}
