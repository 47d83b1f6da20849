/*
 * Holds one piece of top content text with a numeric id. The id starts at 0 and the text at null
 * until the setters run.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class TopContentInfo {
	private long id;
	private String topContent;

	public TopContentInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public long getId() {
		return id;
	}

	public String getTopContent() {
		return topContent;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTopContent(String topContent) {
		this.topContent = topContent;
	}
}
