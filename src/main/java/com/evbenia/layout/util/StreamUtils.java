/*
 * Reads an InputStream to its end into a byte array in 4 KB chunks; the stream is left open for
 * the caller to close.
 */
package com.evbenia.layout.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 流读取工具 */
public class StreamUtils {

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// An empty stream gives a zero-length array.
		return out.toByteArray();
	}
}
