/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using fixed key and IV
 * constants and carrying ciphertext as lowercase hex. decrypt(encrypt(s)) returns s, and a new
 * Cipher is built for each call.
 */
package com.evbenia.layout.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** 请求/响应报文的AES(CBC, hex)编解码 */
public class CryptoUtil {

	private static final String KEY = "EvbeNiaSdkAesKey";
	private static final String IV = "EvbeNiaSdkAesIv0";

	/** 加密明文，返回hex密文 */
	public static String encrypt(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Output is a whole number of 16-byte blocks: a 5-byte input pads to 16 bytes and yields
		// 32 hex characters.
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : out) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** 解开hex密文，返回明文 */
	public static String decrypt(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Takes two hex characters per byte, so an odd trailing character is dropped; non-hex
		// input throws NumberFormatException.
		byte[] in = new byte[str.length() / 2];
		for (int i = 0; i < in.length; i++) {
			// parseInt yields 0 to 255 and the byte cast wraps values above 127, so "ff" becomes
			// -1.
			in[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
		}
		// A wrong key or altered ciphertext usually fails the padding check with
		// BadPaddingException.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
	}

	private static Cipher cipher(int mode) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key and IV are the UTF-8 bytes of the constants; AES needs a 16-, 24- or 32-byte key
		// and a 16-byte IV, or init throws.
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher;
	}
}
