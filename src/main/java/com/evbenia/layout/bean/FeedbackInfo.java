/*
 * An immutable pair of a feedback type and its content text, both fixed at construction.
 */
package com.evbenia.layout.bean;

/** 反馈问题类型 */
public class FeedbackInfo {
	private String type;
	private String content;

	public FeedbackInfo(String type, String content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
