/*
 * Uploads an in-memory bitmap through UploadTask's PUT flow, replacing only where the bytes come
 * from and where they go. The path argument is null because readData no longer reads a file.
 */
package com.evbenia.layout.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.evbenia.layout.callback.function.ActionCallBack;

import java.io.ByteArrayOutputStream;

/** 上传头像图片到存储服务，回调 (1, 图片 key)，失败为 (1, "Upload Fail") */
public class BitmapUploadTask extends UploadTask {
	private Bitmap bitmap;

	public BitmapUploadTask(Context context, Bitmap bitmap, ActionCallBack callback) {
		super(context, null, callback);
		this.bitmap = bitmap;
	}

	@Override
	protected byte[] readData() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed as JPEG at quality 90, which matches the image/jpeg content type that the
		// upload declares.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Override
	protected String objectPath(String key) {
		// Unlike the feedback path, this path has no per-user folder.
		return "CloudPhoto/image_" + key + ".jpeg";
	}
}
