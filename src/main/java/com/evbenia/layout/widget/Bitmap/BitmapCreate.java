/*
 * Loads an image file downsampled by a power of two so it stays at or above the requested size.
 */
package com.evbenia.layout.widget.Bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 按目标尺寸采样读取图片文件 */
public class BitmapCreate {

	public static Bitmap bitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes only the bounds, filling outWidth and outHeight without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both halved sides still meet the request: 4000×3000 for
		// 1000×1000 reaches 2 (2000×1500) and stops, because sample 4 would give a height of 750.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
