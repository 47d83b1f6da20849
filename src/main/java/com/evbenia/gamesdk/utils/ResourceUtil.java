/*
 * Looks the name up among the context's own package strings and returns the name itself when no
 * such resource exists.
 */
package com.evbenia.gamesdk.utils;

import android.content.Context;

/** 按名称读取宿主应用的资源 */
public class ResourceUtil {

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
