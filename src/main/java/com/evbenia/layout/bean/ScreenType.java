/*
 * Holds two int codes for screen orientation as public static fields: 1 for landscape and 2 for
 * portrait.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class ScreenType {

	/**
	 * 横屏
	 */
	public static int SCREEN_LAND = 1;

	/**
	 * 竖屏
	 */
	public static int SCREEN_PORT = 2;

	public ScreenType() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
