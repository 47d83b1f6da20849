/*
 * One event article: a long id, plus publish time, image source, title and h5link strings.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @Description 活动信息
 */

public class HDInfo {

	/**
	 * A long rather than an int, so ids above 2147483647 still fit; it is 0 when unset.
	 */
	private long article_id;
	/**
	 * The publish time is kept as a string exactly as set; nothing here parses or validates it.
	 */
	private String publish_time;
	private String article_img_src;
	private String article_title;
	private String h5link;

	public HDInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public long getArticle_id() {
		return article_id;
	}

	public String getArticle_img_src() {
		return article_img_src;
	}

	public String getArticle_title() {
		return article_title;
	}

	public String getH5link() {
		return h5link;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setArticle_id(long article_id) {
		this.article_id = article_id;
	}

	public void setArticle_img_src(String article_img_src) {
		this.article_img_src = article_img_src;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public void setH5link(String h5link) {
		this.h5link = h5link;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
}
