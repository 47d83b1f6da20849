/*
 * Singleton that reads boolean switches from system properties through CommandUtil, so no Context
 * is needed.
 */
package com.evbenia.layout.util.billing;

import com.raldanor.security.CommandUtil;

/** 无需 Context 的开关读取：取系统属性（如 setprop Debug true） */
public class PreferenceStore {

	private static final PreferenceStore INSTANCE = new PreferenceStore();

	public static PreferenceStore getInstance() {
		return INSTANCE;
	}

	public boolean getBoolean(String key) {
		// Boolean.parseBoolean is true only for "true" in any case, so a missing or null property
		// gives false.
		return Boolean.parseBoolean(CommandUtil.getSingleInstance().getProperty(key));
	}
}
