/*
 * Receives the voice engine's notifications and forwards the ones the offline message flow uses to
 * the AudioGvoice singleton. The message-key reply settles init, a finished upload leads to
 * speech-to-text, and a finished download restarts playback. Playback and transcription results
 * then go on to the listener. The room, member, stream and status callbacks are empty.
 */
package com.pellalix.android;

import com.pellalix.log.LogUtil;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;

public class AudioGvoiceNotify implements IGCloudVoiceNotify {

    /**
     * Any other code marks init as failed, even after the earlier synchronous steps succeeded; the
     * message lists the names of codes 8 to 10 beside the code received.
     */
    @Override
    public void OnApplyMessageKey(int errorCode) {
        String msg;
        // 7: 消息Key申请成功
        if (errorCode == 7) {
            msg = "\u6210\u529f";
            AudioGvoice.getInstence().initCallback(true, msg);
        } else {
            msg = "GV_ON_MESSAGE_KEY_APPLIED_TIMEOUT = 8;\n" +
                    "GV_ON_MESSAGE_KEY_APPLIED_SVR_ERR = 9;\n" +
                    "GV_ON_MESSAGE_KEY_APPLIED_UNKNOWN = 10;\n" + "OnApplyMessageKey \u9047\u5230\u9519\u8bef\tCode: " + errorCode + "\t";
            AudioGvoice.getInstence().initCallback(false, msg);
        }

        LogUtil.debug("AudioGvoice", msg);
    }

    @Override
    public void OnRoleChanged(int code, String roomName, int accountType, int memberId) {

    }

    @Override
    public void OnJoinRoom(int code, String roomName, int memberId) {

    }

    @Override
    public void OnMemberVoice(int[] members, int count) {

    }

    /**
     * On success the file ID goes to upLoadCallback, which starts speech-to-text on it; failures
     * go to the error callback with the code, path and ID.
     */
    @Override
    public void OnUploadFile(int code, String filePath, String fileID) {
        String str;
        // 11: 上传完成
        if (code == 11) {
            str  = "UploadFile \u6210\u529f\t";
            str += "File path: " + filePath + "\t";
            str += "File ID: " + fileID + "\t";
            LogUtil.debug("AudioGvoice", str);

            AudioGvoice.getInstence().upLoadCallback(fileID);
        } else {
            str  = "UploadFile \u9047\u5230\u9519\u8bef\t";
            str += "Code: " + code + "\t";
            str += "File path: " + filePath + "\t";
            str += "File ID: " + fileID + "\t";
            AudioGvoice.getInstence().errorCallback("-1", str);
        }
    }

    /**
     * Success re-enters startPlay, which now finds the downloaded file and plays it. On failure
     * the file at filePath is deleted first, so a later startPlay finds nothing there and
     * downloads again.
     */
    @Override
    public void OnDownloadFile(int code, String filePath, String fileID) {
        String str;
        // 13: 下载完成
        if (code == 13) {
            str  = "DownloadFile \u6210\u529f\t";
            str += "File path: " + filePath + "\t";
            str += "File ID: " + fileID + "\t";
            LogUtil.debug("AudioGvoice", str);
            AudioGvoice.startPlay(fileID);
        } else {
            FileUtil.deleteFile(filePath);
            str  = "DownloadFile \u5931\u8d25\t";
            str += "Code: " + code + "\t";
            str += "File path: " + filePath + "\t";
            str += "File ID: " + fileID + "\t";
            AudioGvoice.getInstence().errorCallback("-1", str);
        }
    }

    /**
     * Playback is reported to the listener as done whatever the code is.
     */
    @Override
    public void OnPlayRecordedFile(int code, String filePath) {
        String str;

        str  = "OnPlayRecordedFile: \t";
        str += "Code: " + code + "\t";
        str += "File path: " + filePath + "\t";
        AudioGvoice.getInstence().playDoneCallback();
    }

    /**
     * Only the success code reaches speechToTextCallback, which routes the text by file ID.
     */
    @Override
    public void OnSpeechToText(int code, String fileID, String result) {
        String str;
        // 15: 语音转文字成功
        if (code == 15)
        {
            str  = "OnSpeechToText \u6210\u529f\t";
            str += "Result: " + result + "\t";
            LogUtil.debug("AudioGvoice", str);
            AudioGvoice.getInstence().speechToTextCallback(fileID, result);
        }
        else
        {
            str  = "OnSpeechToText \u9047\u5230\u9519\u8bef\t";
            str += "Code: " + code + "\t";
            str += "FileID: " + fileID + "\n";
            AudioGvoice.getInstence().errorCallback("-1", str);
        }
    }

    @Override
    public void OnStreamSpeechToText(int code, int errorCode, String fileID, String result) {

    }

    /**
     * Only logs each recording callback; the samples are not used.
     */
    @Override
    public void OnRecording(char[] samples, int size) {
        String str;
        str  = "OnRecording\t";
        LogUtil.debug("AudioGvoice", str);
    }

    @Override
    public void OnMemberVoice(String res, int size, int memberID) {

    }

    @Override
    public void OnStatusUpdate(int status, String info, int memberID) {

    }

    /**
     * Engine events are only logged.
     */
    @Override
    public void OnEvent(int eventId, String eventInfo) {
        String str;

        str  = "OnEvent: \t";
        str += "EventId: " + eventId + "\t";
        str += "EventInfo: " + eventInfo + "\t";
        LogUtil.debug("AudioGvoice", str);
    }
}
