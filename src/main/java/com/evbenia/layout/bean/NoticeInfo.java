/*
 * Nothing here assigns url; it is only read back through getUrl().
 */
package com.evbenia.layout.bean;

/** 登录后公告，url 为公告网页 */
public class NoticeInfo {
	private String url;

	public String getUrl() {
		return url;
	}
}
