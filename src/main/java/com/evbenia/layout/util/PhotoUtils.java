/*
 * Adds a builder for the crop Intent to PhotoUtil; the returned Intent asks the cropper to write a
 * JPEG to outPath instead of returning bitmap data.
 */
package com.evbenia.layout.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evbenia.layout.widget.Bitmap.PhotoUtil;

import java.io.File;

/** 拍照/相册/裁剪工具：沿用 widget.Bitmap.PhotoUtil，补充裁剪 Intent */
public class PhotoUtils extends PhotoUtil {

	public static Intent buildCropIntent(Uri source, String outPath, int aspectX, int aspectY, int outputX, int outputY) {
		// The crop action is handled only by apps that register it, so starting this Intent can
		// fail with ActivityNotFoundException.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// aspectX:aspectY sets the crop box ratio and outputX/outputY the pixel size, so 1, 1,
		// 200, 200 yields a 200×200 square.
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("output", Uri.fromFile(new File(outPath)));
		// return-data false keeps the bitmap out of the result Intent, whose extras are
		// size-limited.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		return intent;
	}
}
