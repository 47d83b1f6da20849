/*
 * Wraps one page of feedback records: a list of RecordInfo plus the current page, page size and
 * total count. All three counts are strings that nothing here converts or checks against the
 * list's size.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class RecordInfoList {
	private ArrayList<RecordInfo> list;
	private String current_page;
	private String per_page;
	private String total;

	/**
	 * The branch is never taken since Boolean.FALSE unboxes to false, and all four fields start as
	 * null.
	 */
	public RecordInfoList() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getCurrent_page() {
		return current_page;
	}

	public ArrayList<RecordInfo> getList() {
		return list;
	}

	public String getPer_page() {
		return per_page;
	}

	public String getTotal() {
		return total;
	}

	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}

	public void setList(ArrayList<RecordInfo> list) {
		this.list = list;
	}

	public void setPer_page(String per_page) {
		this.per_page = per_page;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "RecordInfoList{" +
				"list=" + list +
				", current_page='" + current_page + '\'' +
				", per_page='" + per_page + '\'' +
				", total='" + total + '\'' +
				'}';
	}
}
