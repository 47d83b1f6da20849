package com.tencent.gcloud.voice;

/** Stand-in for GVoice's notification interface (see GCloudVoiceEngine): the callbacks AudioGvoiceNotify implements. */
public interface IGCloudVoiceNotify {
	void OnApplyMessageKey(int code);

	void OnRoleChanged(int code, String roomName, int accountType, int memberId);

	void OnJoinRoom(int code, String roomName, int memberId);

	void OnMemberVoice(int[] members, int count);

	void OnUploadFile(int code, String filePath, String fileID);

	void OnDownloadFile(int code, String filePath, String fileID);

	void OnPlayRecordedFile(int code, String filePath);

	void OnSpeechToText(int code, String fileID, String result);

	void OnStreamSpeechToText(int code, int error, String fileID, String result);

	void OnRecording(char[] samples, int size);

	void OnMemberVoice(String roomName, int member, int status);

	void OnStatusUpdate(int status, String roomName, int memberID);

	void OnEvent(int event, String info);
}
