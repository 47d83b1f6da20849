/*
 * Serializable pair of app address strings, one for iOS and one for Android, each set and read on
 * its own.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * 各平台（iOS / Android）的应用地址
 */

public class AppUrlInfo implements Serializable {

	private String IOS;
	private String Android;

	public AppUrlInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getAndroid() {
		return Android;
	}

	public String getIOS() {
		return IOS;
	}

	public void setAndroid(String android) {
		Android = android;
	}

	public void setIOS(String ios) {
		IOS = ios;
	}

	@Override
	public String toString() {
		// Both fields default to null and print as IOS='null' or Android='null' until they are
		// set.
		return "AppUrlInfo{" + "IOS='" + IOS + '\'' + ", Android='" + Android
				+ '\'' + '}';
	}
}
