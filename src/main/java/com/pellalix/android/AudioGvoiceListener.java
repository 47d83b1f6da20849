/*
 * Callbacks for init, error, player, speech-to-text and recorder events; the last two carry a file
 * id and text.
 */
package com.pellalix.android;

/**
 * AudioGvoice 的结果回调
 */
public interface AudioGvoiceListener {
	void onInitCallback(boolean success, String msg);

	void onErrorCallback(String code, String msg);

	void onPlayerCallback();

	void onSpeechToTextCallback(String fileId, String text);

	void onRecorderCallback(String fileId, String text);
}
