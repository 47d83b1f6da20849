/*
 * Computes MD5 digests: strings through the imported Md5Util, files by streaming them, and the
 * app's first signing certificate, which is only logged. File and signature digests go through the
 * local uppercase hex helper.
 */
package com.evbenia.layout.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raldanor.log.Logger;
import com.raldanor.phone.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 工具：字符串MD5（小写，同 Md5Util），文件MD5（32位大写） */
public class Md5Utils {

	public static String MD5(String str) {
		return Md5Util.MD5(str);
	}

	public static String getMd5ByFile(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// A missing file throws FileNotFoundException before the try; once open, the stream is
		// closed in finally even if a read throws.
		InputStream in = new FileInputStream(file);
		try {
			// Reading in 8 KB chunks keeps memory use flat for large files.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md5.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return toHex(md5.digest());
	}

	/** 读取应用签名并记录其MD5 */
	public static void loadSignature(Activity activity) {
		try {
			// Only the first signature is hashed; any failure, including a missing package, is
			// logged and swallowed.
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				Logger.i("app signature md5: " + toHex(MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())));
			}
		} catch (Exception e) {
			Logger.e("loadSignature: " + e.getMessage());
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Writes two uppercase hex digits per byte, so a 16-byte digest gives 32 characters; b
			// & 0xff keeps negative bytes from sign-extending.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
