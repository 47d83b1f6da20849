/*
 * Decodes with default Base64 flags and reads the bytes as UTF-8; malformed Base64 makes decode
 * throw IllegalArgumentException.
 */
package com.evbenia.gamesdk.helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/** 配置中 PKey 的解码（Base64） */
public class CryptoUtils {

    public static String decryptBase64(String data) throws UnsupportedEncodingException {
        return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
    }
}
