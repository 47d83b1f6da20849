package com.raldanor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tools used to download images.
 */
public class DownloadImgUtils {
	
	/**
	 * Downloads the image at the given URL and saves it to the given file.
	 * 
	 * @param urlStr
	 *            image URL
	 * @param destfile
	 *            file the image is written to
	 * @return  true if succeeded, false if failed
	 */
	public static boolean downloadImgByUrl(String urlStr, File destfile) {
		int byteread = 0;
		URL url;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			inStream = conn.getInputStream();
			fs = new FileOutputStream(destfile);
			byte[] buffer = new byte[512];
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			fs.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e1) {
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e1) {
				}
			}
		}
		return false;
	}

	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageView) {
		Bitmap bitmap = null;
		URL url;
		InputStream inStream = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			inStream = new BufferedInputStream(conn.getInputStream());
			// Read the bounds first, then rewind and decode with the computed sample size
			inStream.mark(Integer.MAX_VALUE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inStream, null, options);
			ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageView);
			options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, imageViewSize.width, imageViewSize.height);
			options.inJustDecodeBounds = false;
			inStream.reset();
			bitmap = BitmapFactory.decodeStream(inStream, null, options);
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e1) {
				}
			}
		}
		return bitmap;
	}

}
