/*
 * Tracks one feedback picture. The local path is fixed at construction, while url can be set
 * later, after upload; the no-argument constructor leaves both null.
 */
package com.evbenia.layout.bean;

/** 反馈图片：本地路径与上传后的地址 */
public class PictrueInfo {
	private String localPath;
	private String url;

	public PictrueInfo() {
	}

	public PictrueInfo(String localPath, String url) {
		this.localPath = localPath;
		this.url = url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
