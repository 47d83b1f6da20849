/*
 * Process-wide singleton wrapping one private SharedPreferences file for boolean and int settings;
 * getInstance must be called before any read or write, and each save writes synchronously before
 * returning.
 */
package com.evbenia.layout.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 渠道配置存储（与 SettingsStore 同一文件 EvbeNia_Channel_SY），补充 int 读写 */
public class ChannelPrefs {

	private static ChannelPrefs instance;
	private final SharedPreferences mSettings;

	private ChannelPrefs(Context context) {
		mSettings = context.getSharedPreferences("EvbeNia_Channel_SY", Context.MODE_PRIVATE);
	}

	public static synchronized ChannelPrefs getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton doesn't hold on to whichever
			// Activity called first.
			instance = new ChannelPrefs(context.getApplicationContext());
		}
		return instance;
	}

	public boolean loadBooleanKey(String key, boolean defaultValue) {
		return mSettings.getBoolean(key, defaultValue);
	}

	public void saveBooleanKey(String key, boolean value) {
		// commit blocks until the value is written; its success result is not checked here.
		mSettings.edit().putBoolean(key, value).commit();
	}

	public int loadIntKey(String key, int defaultValue) {
		return mSettings.getInt(key, defaultValue);
	}

	public void saveIntKey(String key, int value) {
		mSettings.edit().putInt(key, value).commit();
	}
}
