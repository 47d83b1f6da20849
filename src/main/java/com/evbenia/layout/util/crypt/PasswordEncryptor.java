/*
 * Turns a password into the MD5 hex string produced by Md5Utils.MD5.
 */
package com.evbenia.layout.util.crypt;

import com.evbenia.layout.util.Md5Utils;

/** 上传服务器的密码加密：MD5（32位小写） */
public class PasswordEncryptor {

	public static String encrypt(String password) {
		return Md5Utils.MD5(password);
	}
}
