/*
 * Both methods create a new Gson per call and turn Gson's JsonParseException into org.json's
 * JSONException, so callers handle one exception type. parseCollection builds a parameterized
 * type, such as ArrayList of PermissionInfo, from the two classes. Empty input yields null.
 */
package com.evbenia.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.Collection;

/** JSON 与对象互转（按字段名映射） */
public class JSONHelper {

    public static Object parseCollection(String json, Class<? extends Collection> collClass, Class<?> elemClass) throws JSONException {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(collClass, elemClass).getType());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
