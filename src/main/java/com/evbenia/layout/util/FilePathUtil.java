/*
 * Resolves a Uri to a filesystem path. File Uris give their path directly, document Uris from
 * external storage or the media provider are mapped by document id, and other content Uris are
 * queried for the DATA column. Every other case gives null.
 */
package com.evbenia.layout.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** 由 Uri 取得本地文件路径，取不到返回 null */
public class FilePathUtil {

	public static String getFilePathByUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// DocumentsContract exists from API 19; document ids have the form "type:rest" and are
		// split at the colon.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1) {
				// The volume type before the colon is ignored, so the rest is taken as a path
				// under the primary external storage directory.
				return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
				// Only the images table is queried, matching _ID against the numeric part after
				// the colon.
				return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return queryData(context, uri, null, null);
		}
		return null;
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			// Projects just the DATA column; any exception, such as a missing column or denied
			// permission, is printed and gives null.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after the early return inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
