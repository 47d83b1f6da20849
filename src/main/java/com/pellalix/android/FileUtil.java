/*
 * deleteFile removes only a regular file; a directory or a missing path returns false.
 */
package com.pellalix.android;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
