/*
 * Serializable holder for one carousel entry's image, link and name, filled through setters and
 * read back through getters; all three fields start as null.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * 活动图片的地址、链接地址以及名称
 */

public class AddDataInfo implements Serializable {

	private String carousel_image;
	private String carousel_link;
	private String carousel_name;

	public AddDataInfo() {
		// Boolean.FALSE unboxes to false, so this print never runs; the block only names the
		// AntilazyLoad class.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getCarousel_image() {
		return carousel_image;
	}

	public String getCarousel_link() {
		return carousel_link;
	}

	public String getCarousel_name() {
		return carousel_name;
	}

	public void setCarousel_image(String carousel_image) {
		this.carousel_image = carousel_image;
	}

	public void setCarousel_link(String carousel_link) {
		this.carousel_link = carousel_link;
	}

	public void setCarousel_name(String carousel_name) {
		this.carousel_name = carousel_name;
	}

}
