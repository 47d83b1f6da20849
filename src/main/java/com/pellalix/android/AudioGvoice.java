/*
 * Wraps the GCloud voice engine in one process-wide instance for offline voice messages: it
 * records to a fixed file, uploads it, downloads and plays files by ID, and turns them into text.
 * The static entry points check the initialized flag, start an engine request and return at once.
 * The outcome arrives later through AudioGvoiceNotify, which calls back into this instance and
 * from there into the registered AudioGvoiceListener. Initialization must run first and follows a
 * strict order of engine calls, with a timer-driven Poll started partway through. A static block
 * ties engine pause and resume to the activity lifecycle.
 */
package com.pellalix.android;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.pellalix.log.LogUtil;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class AudioGvoice {
	/**
	 * Set by the first full init and not replaced afterwards; the public entry points guard engine
	 * use with initialized rather than a null check on this field.
	 */
	private GCloudVoiceEngine voiceEngine = null;
	private AudioGvoiceListener listener = null;

	private static AudioGvoice instance;
	/**
	 * Becomes true only at the end of a full init or through initCallback(true), and false on any
	 * failed init step or failed message-key reply, so it gates every entry point and the poll
	 * loop.
	 */
	private Boolean initialized = false;
	private String recordingPath;
	private String soundDir;

	private String pendingText = "";
	private String curPlayFileId = "";
	/**
	 * File ID of the last upload from this device; it lets speechToTextCallback tell a
	 * transcription of that recording from one requested directly through voiceToText.
	 */
	private String recordFileId = "";

	/**
	 * Timeout passed to every upload, download, speech-to-text and message-key request.
	 */
	private int timeout = 10000;
	private int language = 0;
	private String openId = "";

	/**
	 * The timer is a daemon (argument true) and fires after 500 ms, then every 500 ms. A TimerTask
	 * runs on the timer's own thread, so it only posts a message, and Poll runs on the handler's
	 * thread instead.
	 */
	private void startPolling() {
		Timer mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = getInstence().handler.obtainMessage();
				msg.what = 0x01;
				getInstence().handler.sendMessage(msg);
			}
		}, 500, 500);
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * first creates the singleton, and every Poll call happens there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			//处理中介线程发送过来的消息
			case 0x01:
				// The timer starts before initialized becomes true, so ticks that arrive before
				// init finishes are dropped here.
				if (getInstence().voiceEngine != null && getInstence().initialized) {
					getInstence().voiceEngine.Poll();
				}
				break;
			}
		}
	};

	/**
	 * Creates the singleton lazily; the lock is taken only while instance is still null, and the
	 * second check stops two racing threads from each building one.
	 */
	public static AudioGvoice getInstence() {
		if (instance == null) {
			synchronized (AudioGvoice.class) {
				if (instance == null) {
					instance = new AudioGvoice();
				}
			}
		}
		return instance;
	}

	public static void setListener(AudioGvoiceListener listener) {
		getInstence().listener = listener;
	}

	public static void initGvoice(String appID,String appKey, String openID,String ServerInfo, int Language) {
		// Engine logging follows the app's log level: at level 0 or below, the engine's own log is
		// turned on as well.
		if (LogUtil.getLevel() <= 0) {
			GCloudVoiceEngine.getInstance().EnableLog(true);
		}

		LogUtil.debug("AudioGvoice", "initGvoice : " + "appID:" + appID + " appKey:***" +
				" openID:" + openID + " ServerInfo:" + ServerInfo + " Language:" + Language);

		// ServerInfo and Language are not checked here; ServerInfo is only skipped later when it
		// is empty.
		if (openID == null || openID.equals("") ||
				appID == null || appID.equals("") ||
				appKey == null || appKey.equals("")) {
			getInstence().initCallback(false, "appID appKey openID \u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}

		// Stored before delegating so that later SpeechToText calls use it, even if this init then
		// fails.
		getInstence().language = Language;
		getInstence().initGvoice(appID, appKey,openID, ServerInfo);
	}


	public static void startPlay(String fileID)	{
		String errMsg = "\u672a\u521d\u59cb\u5316\u6216\u8005\u521d\u59cb\u5316\u51fa\u9519";
		if (fileID == null || fileID.equals("")) {
			errMsg = "fileID \u4e3a\u7a7a";
			getInstence().errorCallback("-1", errMsg);
			return;
		}
		// Before init, the default message falls through to the error callback below; every entry
		// point written this way behaves the same.
		if (getInstence().initialized) {
			getInstence().curPlayFileId = fileID;
			File f = new File(getInstence().getDownPath(fileID));

			int ret = 0;
			// A file of more than 300 bytes at the download path is played directly. Otherwise the
			// file is downloaded to that path, and OnDownloadFile calls startPlay again with the
			// same ID. Example: the first call for "abc" finds no abc.dat (size 0) and starts a
			// download; on success the second call sees a larger file and plays it.
			if (getFileSize(f) > 300) {
				ret = getInstence().voiceEngine.PlayRecordedFile(getInstence().getDownPath(fileID));
				if (ret == 0) {
					LogUtil.debug("AudioGvoice", "\u5f00\u59cb\u64ad\u653e\u5f55\u97f3\u6587\u4ef6...");
					return;
				}
				errMsg = "\u64ad\u653e\u5f55\u97f3\u6587\u4ef6\u9047\u5230\u9519\u8bef \tError code: " + ret;
			} else  {
				ret = getInstence().voiceEngine.DownloadRecordedFile(fileID,
						getInstence().getDownPath(fileID), getInstence().timeout);
				if (ret == 0) {
					LogUtil.debug("AudioGvoice", "\u6b63\u5728\u4e0b\u8f7d\u5f55\u97f3\u6587\u4ef6...");
					return;
				}
				errMsg = "\u4e0b\u8f7d\u5f55\u97f3\u6587\u4ef6\u9047\u5230\u9519\u8bef \tError code: " + ret;
			}
		}
		getInstence().errorCallback("-1", errMsg);
	}

	public static void stopPlay() {
		String errMsg = "\u672a\u521d\u59cb\u5316\u6216\u8005\u521d\u59cb\u5316\u51fa\u9519";
		if (getInstence().initialized) {
			int ret = getInstence().voiceEngine.StopPlayFile();
			if (ret == 0) {
				LogUtil.debug("AudioGvoice", "\u64ad\u653e\u505c\u6b62");
				return;
			}

			errMsg = "\u672a\u80fd\u6210\u529f\u505c\u6b62\u64ad\u653e \tError code: " + ret;
		}

		getInstence().errorCallback("-1", errMsg);
	}

	public static void voiceToText(String fileID) {
		String errMsg = "\u672a\u521d\u59cb\u5316\u6216\u8005\u521d\u59cb\u5316\u51fa\u9519";
		if (fileID == null || fileID.equals("")) {
			errMsg = "fileID \u4e3a\u7a7a";
			getInstence().errorCallback("-1", errMsg);
			return;
		}

		if (getInstence().initialized) {
			// Speech-to-text runs on the file ID with the language stored at init; the text
			// arrives later in OnSpeechToText.
			int ret = getInstence().voiceEngine.SpeechToText(fileID,
					getInstence().timeout, getInstence().language);

			if (ret == 0) {
				LogUtil.debug("AudioGvoice",  "\u5f00\u59cb\u79bb\u7ebf\u7ffb\u8bd1...");
				return;
			}
			errMsg = "\u79bb\u7ebf\u7ffb\u8bd1\u9047\u5230\u9519\u8bef \tError code: " + ret;
		}

		getInstence().errorCallback("-1", errMsg);
	}

	/**
	 * Without the permission it returns false after only asking for it, so the caller must call
	 * again once the user grants it. True means the engine accepted the start; other failures also
	 * go to the error callback.
	 */
	public static boolean startRecorder2() {
		// Android 6.0 及以上需要动态申请录音权限
		if (Build.VERSION.SDK_INT >= 23
				&& ActivityManager.getActivity().checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
			ActivityManager.getActivity().requestPermissions(
					new String[]{"android.permission.RECORD_AUDIO"},
					0);
			return false;
		}
		String errMsg = "\u672a\u521d\u59cb\u5316\u6216\u8005\u521d\u59cb\u5316\u51fa\u9519";
		if (getInstence().initialized) {
			// Every recording uses the same recordingPath, so a new one reuses the file of the
			// last.
			int ret = getInstence().voiceEngine.StartRecording(getInstence().recordingPath);
			if (ret == 0) {
				LogUtil.debug("AudioGvoice", "\u5f55\u97f3\u5f00\u59cb...");
				return true;
			}

			errMsg = "\u672a\u80fd\u6210\u529f\u5f00\u59cb\u5f55\u97f3 \tError code: " + ret;
		}
		getInstence().errorCallback("-1", errMsg);
		return false;
	}

	/**
	 * Same as startRecorder2 but with no permission check and no result; failures reach only the
	 * error callback.
	 */
	public static void startRecorder() {
		String errMsg = "\u672a\u521d\u59cb\u5316\u6216\u8005\u521d\u59cb\u5316\u51fa\u9519";
		if (getInstence().initialized) {
			int ret =  getInstence().voiceEngine.StartRecording(getInstence().recordingPath);
			if (ret == 0)
			{
				LogUtil.debug("AudioGvoice", "\u5f55\u97f3\u5f00\u59cb...");
				return;
			}
			errMsg = "\u672a\u80fd\u6210\u529f\u5f00\u59cb\u5f55\u97f3 \tError code: " + ret;
		}
		getInstence().errorCallback("-1", errMsg);
	}

	public static void stopRecorder() {
		String errMsg = "\u672a\u521d\u59cb\u5316\u6216\u8005\u521d\u59cb\u5316\u51fa\u9519";
		if (getInstence().initialized) {
			int ret = getInstence().voiceEngine.StopRecording();
			if (ret == 0) {
				LogUtil.debug("AudioGvoice",  "\u5f55\u97f3\u505c\u6b62...");
			} else {
				LogUtil.debug("AudioGvoice",  "\u505c\u6b62\u5f55\u97f3\u9047\u5230\u9519\u8bef \tError code: " + ret);
			}

			// The upload is tried even when StopRecording failed, which is only logged. On success
			// the chain continues through OnUploadFile, upLoadCallback and voiceToText, and ends
			// in speechToTextCallback, which reports the text as a recorder result.
			int retUpload  = getInstence().voiceEngine.UploadRecordedFile(
					getInstence().recordingPath, getInstence().timeout);
			if (retUpload == 0)
			{
				LogUtil.debug("AudioGvoice", "\u6b63\u5728\u4e0a\u4f20\u5f55\u97f3\u6587\u4ef6\uff0c\u4e0a\u4f20\u7ed3\u679c\u901a\u8fc7\u56de\u8c03\u65b9\u6cd5OnUploadFile\u901a\u77e5");
				return;
			}
			errMsg =  "\u5f55\u97f3\u6587\u4ef6\u672a\u80fd\u6210\u529f\u4e0a\u4f20 \tError code: " + retUpload;
		}
		getInstence().errorCallback("-1", errMsg);
	}

	// 初始化
	public void initGvoice(String appID,String appKey,String openID, String ServerInfo	){
		// A repeated init does not rebuild the engine: it re-sends app info only when the open ID
		// differs from the stored one, then reports success.
		if (initialized) {
			if (voiceEngine != null && !openId.equals(openID)) {
				int ret = voiceEngine.SetAppInfo(appID, appKey, openID);
				if (ret != 0) {
					getInstence().initCallback(false, "SetAppInfo \u9047\u5230\u9519\u8bef\uff0cError code: " + ret);
					return;
				}
				openId = openID;
			}
			getInstence().initCallback(true,  "\u6210\u529f");
			return;
		}

		try {
			voiceEngine = GCloudVoiceEngine.getInstance();
			if (voiceEngine == null) {
				getInstence().initCallback(false, "GCloudVoiceEngine \u83b7\u53d6\u5931\u8d25");
				return;
			}
			// Engine init takes both the application context and the activity, so an activity must
			// already be registered.
			voiceEngine.init(ActivityManager.getActivity().getApplicationContext(), ActivityManager.getActivity());

			// 初始化SDK
			int ret = voiceEngine.SetAppInfo(appID, appKey, openID);
			// Each step stops at the first non-zero return and reports that code as an init
			// failure.
			if (ret != 0)
			{
				getInstence().initCallback(false, "SetAppInfo \u9047\u5230\u9519\u8bef\uff0cError code: " + ret);
				return;
			}
			// 初始化GVoice引擎
			ret = voiceEngine.Init();
			if (ret != 0)
			{
				getInstence().initCallback(false, "GCloudVoiceEngine \u521d\u59cb\u5316\u9047\u5230\u9519\u8bef" + "\uff0cError code: " + ret);
				return;
			}

			// 离线消息模式
			ret = voiceEngine.SetMode(1);
			if (ret != 0)
			{
				getInstence().initCallback(false, "\u8bbe\u7f6eGVoice\u4e3a\u79bb\u7ebf\u6d88\u606f\u6a21\u5f0f\u9047\u5230\u9519\u8bef!\n Error code: " + ret);
				return;
			}

			// 循环
			startPolling();
			// 设置回调
			voiceEngine.SetNotify(new AudioGvoiceNotify());
			// 申请消息Key
			ret = voiceEngine.ApplyMessageKey(timeout);
			// The reply to this request arrives later in OnApplyMessageKey, which calls
			// initCallback a second time with its own result.
			if (ret != 0)
			{
				getInstence().initCallback(false, "ApplyMessageKey\u9047\u5230\u9519\u8bef \tError code: " + ret);
				return;
			}

			if (!ServerInfo.equals("")) {
				voiceEngine.SetServerInfo(ServerInfo);
			}

			File soundPath = new File(ActivityManager.getActivity().getExternalFilesDir(null).
					getParent() + "/files/sound");
			if (!soundPath.exists()) {
				soundPath.mkdirs();
			}

			recordingPath = soundPath.getAbsolutePath() + "/recording.dat";
			soundDir = soundPath.getAbsolutePath();
			// Only here does initialized become true, so the poll loop starts doing work now, and
			// the sound paths are set before any entry point reads them.
			initialized = true;
			openId = openID;
			voiceEngine.SetSpeakerVolume(150);
		}catch (Exception e){
			// An exception is only logged; the listener gets no init callback for it.
			LogUtil.error("AudioGvoice", "initGvoice : " + e.toString());
		}
	}

	public void upLoadCallback(String fileID) {
		// A successful upload turns straight into a speech-to-text request, and its ID is
		// remembered so the result goes to onRecorderCallback. A null or empty ID is dropped
		// without a callback.
		if (fileID != null && !fileID.isEmpty()) {
			LogUtil.debug("AudioGvoice", "upLoadCallback fileID " + fileID);
			recordFileId = fileID;
			voiceToText(fileID);
		}
	}

	public void onResume() {
		if (getInstence().initialized) {
			getInstence().voiceEngine.Resume();
			LogUtil.debug("AudioGvoice", "GVoice resume.");
		}
	}

	public void onPause() {
		if (getInstence().initialized) {
			getInstence().voiceEngine.Pause();
			LogUtil.debug("AudioGvoice", "GVoice pause.");
		}
	}

	public void initCallback(boolean success, String msg) {
		// Overwrites initialized with the outcome, so a failed message-key reply after a full init
		// turns the wrapper off again. The listener is used without a null check here, so
		// setListener has to come before initGvoice.
		if (success) {
			initialized = true;
			LogUtil.debug("AudioGvoice", "\u521d\u59cb\u5316\u6210\u529f");
		} else {
			initialized = false;
			LogUtil.error("AudioGvoice", "\u521d\u59cb\u5316\u5931\u8d25,  msg :" + msg);
		}
		getInstence().listener.onInitCallback(success, msg);
	}

	public void errorCallback(String code, String msg) {
		LogUtil.error("AudioGvoice", "errorCallback  msg :" + msg);
		// Unlike the other callbacks, this one tolerates a missing listener.
		if (getInstence().listener != null) {
			getInstence().listener.onErrorCallback(code, msg);
		}
	}

	public void playDoneCallback() {
		LogUtil.debug("AudioGvoice", "playDoneCallback curPlayFileID " + curPlayFileId);
		getInstence().listener.onPlayerCallback();
	}

	public void speechToTextCallback(String fileId, String text) {
		if (fileId != null && !fileId.isEmpty()) {
			// Example: after the recording uploads as "f1", the result for "f1" goes to
			// onRecorderCallback and clears recordFileId, while a result for "f2" goes to
			// onSpeechToTextCallback. A second result for "f1" would then take the plain route.
			if (!getInstence().recordFileId.equals(fileId)) {
				LogUtil.debug("AudioGvoice", "SpeechToTextCallback fileID " + fileId + " text " + text);
				getInstence().listener.onSpeechToTextCallback( fileId, text);
			} else {
				LogUtil.debug("AudioGvoice", "RecorderCallback fileID " + fileId + " text " + text);
				getInstence().listener.onRecorderCallback( fileId, text);
				recordFileId = "";
			}

		} else {
			errorCallback("-1", "SpeechToTextCallback fileID \u7a7a\u503c");
		}
	}

	//----------------------------------------------以下为公共方法--------------------------------------------------

	//获取音频文件大小
	private static long getFileSize(File f) {
		// Returns 0 when the file is missing or reading it throws, so startPlay treats such a file
		// as absent and downloads it.
		long size = 0;
		try{
			if(f.exists()){
				try (FileInputStream fis = new FileInputStream(f)) {
					size = fis.available();
				}
			}
		}catch (Exception e){
		}
		return size;
	}

	public String getDownPath(String fname) {
		// Example: soundDir "/data/sound" and fname "abc" give "/data/sound/abc.dat"; download and
		// playback share this path.
		return soundDir + "/" + fname + ".dat";
	}

	// 随 Activity 暂停和恢复语音引擎
	static {
		// Runs once when the class loads, so the lifecycle listener is registered before any init;
		// the instance methods skip the engine until initialized is true.
		ActivityManager.registerListener(new DefaultActivityListener() {
			@Override
			public void onResume() {
				getInstence().onResume();
			}
			@Override
			public void onPause() {
				getInstence().onPause();
			}
		});
	}
}
