/*
 * Names for the resource package. RES_ASSET_NAME and RES_APK_NAME are the same string, and TMP_DIR
 * resolves to "evbenia_res/assets".
 */
package com.evbenia.layout.constant;

/** 资源包在 assets 与 filesDir 下的名称 */
public class ResourcePaths {
	public static final String RES_ASSET_NAME = "evbenia_res.apk";
	public static final String RES_APK_NAME = "evbenia_res.apk";
	public static final String RES_UNZIP_DIR = "evbenia_res";
	public static final String NATIVE_LIB_DIR = "evbenia_lib";
	public static final String TMP_DIR = RES_UNZIP_DIR + "/assets";
}
