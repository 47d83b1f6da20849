/*
 * Wraps one private SharedPreferences file in a process-wide singleton that reads and writes
 * string and boolean values, with the exported key names for auto-login and the last login name.
 */
package com.evbenia.layout.account;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    public static String autoLoginKey = "AUTO_LOGIN";
    public static String lastLoginNameKey = "LAST_LGOIN_NAME";
    public static String otherLoginType = "OTHER";

    private static SettingsStore instance = null;
    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;
    private Context mContext;

    /**
     * Keeps a single editor for the life of the singleton, and every save reuses it.
     */
    private SettingsStore(Context context) {
        mContext = context;
        mSettings = mContext.getSharedPreferences("EvbeNia_Channel_SY", Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    // Uses the application context so the singleton does not hold on to a
                    // shorter-lived context.
                    instance = new SettingsStore(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public boolean loadBooleanKey(String key, boolean defaultValue) {
        return mSettings.getBoolean(key, defaultValue);
    }

    public String loadKey(String key) {
        // A missing key comes back as an empty string, never null.
        return mSettings.getString(key, "");
    }

    public void saveBooleanKey(String key, boolean value) {
        mEditor.putBoolean(key, value);
        // commit writes synchronously, so the value is on disk when this returns.
        mEditor.commit();
    }

    public void saveKey(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

}
