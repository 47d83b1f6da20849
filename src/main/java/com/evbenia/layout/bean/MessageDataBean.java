/*
 * Serializable list of MessageInfoBean entries plus a total count that is set separately.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 消息数据
 */

public class MessageDataBean implements Serializable {

	/**
	 * Serializing this bean also serializes the list, which succeeds only if every MessageInfoBean
	 * in it is serializable too.
	 */
	private ArrayList<MessageInfoBean> data;
	private int total;

	public MessageDataBean() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public ArrayList<MessageInfoBean> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public void setData(ArrayList<MessageInfoBean> data) {
		this.data = data;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
