/*
 * Uploads one JPEG with an HTTP PUT to uploadUrl plus an object path built from a random key.
 * readData and objectPath are the two hooks subclasses replace, and doInBackground calls readData,
 * then objectPath, then streams the bytes. Success and failure share code 1, so callers tell them
 * apart only by the returned string.
 */
package com.evbenia.layout.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.constant.AppConstants;
import com.evbenia.layout.util.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/** 上传反馈图片到存储服务，回调 (1, 图片 key)，失败为 (1, "Upload Fail") */
public class UploadTask extends AsyncTask<Void, Integer, String> {
	private String path;
	private ActionCallBack callback;
	private boolean cancelled = false;

	public UploadTask(Context context, String path, ActionCallBack callback) {
		this.path = path;
		this.callback = callback;
	}

	/** 要上传的 JPEG 数据 */
	protected byte[] readData() throws Exception {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read() stops returning data; the stream is closed in
			// finally even if reading fails.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** 存储中的对象路径 */
	protected String objectPath(String key) {
		// The folder is the MD5 of the current user name. getUserInfo() is dereferenced directly,
		// so this needs a logged-in user.
		return "FeedbackImage/" + Md5Utils.MD5(SessionManager.getUserInfo().getUserName()) + "/image_" + key + ".jpeg";
	}

	@Override
	protected String doInBackground(Void... params) {
		// A UUID with its hyphens removed gives a 32-character hex key, making the object name
		// image_<32 hex>.jpeg.
		String key = UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = null;
		try {
			// readData and objectPath run inside the try, so a missing file or a missing user also
			// ends as "Upload Fail".
			byte[] data = readData();
			conn = (HttpURLConnection) new URL(AppConstants.uploadUrl + objectPath(key)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Content-Type", "image/jpeg");
			// Fixed-length streaming sends Content-Length up front, so HttpURLConnection does not
			// buffer the body a second time.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int code = conn.getResponseCode();
			// Any 2xx status counts as success: 200 or 204 return the key, while 403 returns the
			// failure text.
			return code >= 200 && code < 300 ? key : "Upload Fail";
		} catch (Exception e) {
			return "Upload Fail";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null && !cancelled) {
			callback.onActionResult(1, result);
		}
	}

	public void cancelUpload() {
		// The flag is set before cancel(true) interrupts the worker, so no callback fires
		// afterward.
		cancelled = true;
		cancel(true);
	}
}
