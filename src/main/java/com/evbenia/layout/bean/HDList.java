/*
 * A list of HDInfo events with a total count that is set separately. Nothing keeps total equal to
 * data.size(), so on a paged result the two can differ.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * @Description 活动列表信息
 */

public class HDList {

	private ArrayList<HDInfo> data;
	private int total;

	public HDList() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public ArrayList<HDInfo> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public void setData(ArrayList<HDInfo> data) {
		this.data = data;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
