/*
 * Pairs a username with a selection flag that is held as a string.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class UserName {

	public UserName(){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// The flag starts as the string "0" rather than null. A fresh instance returns "0" from
		// getIsSelect() and null from getUsername().
		isSelect	="0";
	}
	
	//用户名
	private String username;
	
	//是否被选中
	private String isSelect; 

	public String getIsSelect() {
		return isSelect;
	}

	public String getUsername() {
		return username;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
