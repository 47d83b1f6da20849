/*
 * Plain holder for an app's introduction text, source id and one extra string.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 应用简介、来源 ID 及其他信息
 */

public class AppInformation {

	private String introduction;
	private String souceid;
	private String other;

	public AppInformation() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// All three fields start as empty strings rather than null, so each getter returns ""
		// until its setter runs; a setter can still store null.
		introduction = "";
		souceid = "";
		other = "";
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getOther() {
		return other;
	}

	public String getSouceid() {
		return souceid;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setSouceid(String souceid) {
		this.souceid = souceid;
	}

}
