/*
 * Single instance over the private "HXOS_Fix_Patch" preference file. The first caller's context
 * creates it, and contexts passed later are ignored. Writes use commit, so they finish on the
 * calling thread before returning. loadKey falls back to an empty string for keys that were never
 * saved.
 */
package com.evbenia.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 热修复补丁状态存储 */
public class QPFixSharedPreferences {
    private static QPFixSharedPreferences instance;
    private SharedPreferences mSettings;

    private QPFixSharedPreferences(Context context) {
        mSettings = context.getSharedPreferences("HXOS_Fix_Patch", Context.MODE_PRIVATE);
    }

    public static synchronized QPFixSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new QPFixSharedPreferences(context);
        }
        return instance;
    }

    public String loadKey(String key) {
        return mSettings.getString(key, "");
    }

    public void saveKey(String key, String value) {
        mSettings.edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        mSettings.edit().remove(key).commit();
    }
}
