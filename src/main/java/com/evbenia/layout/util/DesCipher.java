/*
 * Encrypts a string for local storage by URL-encoding it, running DES/CBC with PKCS5 padding and
 * hex-encoding the result; decode hands hex back to CryptoUtil.decryptUrl. Both methods return
 * null on any failure.
 */
package com.evbenia.layout.util;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** 本地保存密码的DES编解码，与 CryptoUtil.decryptUrl 互逆（URL编码 + DES/CBC + hex） */
public class DesCipher {

	private static final String KEY = "YOUR_KEY";

	public static String encode(String str) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// The same constant supplies both the key and the IV; a DES IV must be 8 bytes, so the
			// constant must encode to exactly 8 UTF-8 bytes or init throws.
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))),
					new IvParameterSpec(KEY.getBytes("UTF-8")));
			byte[] out = cipher.doFinal(URLEncoder.encode(str, "utf-8").getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				// Each byte becomes two lowercase hex digits, so the output is twice the
				// ciphertext length.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decode(String str) {
		try {
			return CryptoUtil.decryptUrl(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
