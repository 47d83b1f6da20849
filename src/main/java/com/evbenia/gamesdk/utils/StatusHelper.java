/*
 * Single instance over the private "HXOS_Status" preference file, created from the first context
 * passed in. saveBooleanKey writes synchronously with commit, and nothing here reads the values
 * back.
 */
package com.evbenia.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 接口调用状态存储 */
public class StatusHelper {
    private static StatusHelper instance;
    private SharedPreferences mSettings;

    private StatusHelper(Context context) {
        mSettings = context.getSharedPreferences("HXOS_Status", Context.MODE_PRIVATE);
    }

    public static synchronized StatusHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StatusHelper(context);
        }
        return instance;
    }

    public void saveBooleanKey(String key, boolean value) {
        mSettings.edit().putBoolean(key, value).commit();
    }
}
