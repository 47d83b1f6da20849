/*
 * File helpers for copying an asset or file to a path, decoding a GBK stream, choosing a picture
 * directory, creating a MediaStore image entry and appending lines to a payment log in internal
 * storage.
 */
package com.evbenia.layout.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evbenia.layout.main.HXGame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 文件存储工具：资源拷贝、图片路径、支付日志 */
public class StorageUtils {

	public static void copyAssetFile(Context context, String assetName, String destPath) throws IOException {
		// The asset stream is opened here, and copy's finally closes it.
		copy(context.getAssets().open(assetName), destPath);
	}

	public static void copyFile(Context context, String srcPath, String destPath) throws IOException {
		copy(new FileInputStream(srcPath), destPath);
	}

	/**
	 * Reads the whole input into memory before writing, so large sources need matching heap; both
	 * streams are closed in finally.
	 */
	private static void copy(InputStream in, String destPath) throws IOException {
		File dest = new File(destPath);
		// Missing parent directories are created; the mkdirs result is ignored, so a failure
		// surfaces as FileNotFoundException from FileOutputStream.
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(dest);
		try {
			out.write(StreamUtils.readBytes(in));
		} finally {
			in.close();
			out.close();
		}
	}

	public static String readGbkStream(InputStream in) throws IOException {
		// Decodes the whole stream as GBK, not UTF-8.
		return new String(StreamUtils.readBytes(in), "GBK");
	}

	/** 拍照/头像图片保存目录 */
	public static String getImageSavePath(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when external storage is unavailable; the fallback is
		// an images folder in the app cache.
		if (dir == null) {
			dir = new File(context.getCacheDir(), "images");
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 在相册中新建一张图片，返回其Uri（拍照输出位置） */
	public static Uri insertImageUri(Context context) {
		ContentValues values = new ContentValues();
		// The file is named after the current time in milliseconds, with a .jpg suffix.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// insert can return null if the provider rejects the row.
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** 追加一条 Google 支付日志：SDK订单|Google订单|购买时间|状态码 */
	public static void writePayLog(String sdkOrderId, String googleOrderId, long purchaseTime, String statusCode) {
		try {
			// Opens in append mode, so each call adds one line; it needs HXGame's application
			// context to reach the private files directory.
			FileWriter writer = new FileWriter(new File(HXGame.getApplicationContext().getFilesDir(), "evbenia_pay_log.txt"), true);
			// Line format: write time in ms, SDK order, Google order, purchase time and status
			// code, separated by |.
			writer.write(System.currentTimeMillis() + "|" + sdkOrderId + "|" + googleOrderId + "|" + purchaseTime + "|" + statusCode + "\n");
			writer.close();
		} catch (Exception e) {
			// Failures are only printed, never thrown to the caller.
			e.printStackTrace();
		}
	}
}
