package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the Tencent GCloud voice engine (GVoice SDK and its voice service are not served), offline-message
 * mode on this device only: StartRecording records 16 kHz mono 16-bit PCM (AudioRecord) into the given file,
 * uploads are kept in memory by file id, downloads write them back, PlayRecordedFile plays a file (AudioTrack),
 * SpeechToText answers with no text. Results wait in a queue and reach the IGCloudVoiceNotify in Poll(), as in GVoice.
 */
public class GCloudVoiceEngine {
	// GVoice completion codes
	private static final int MESSAGE_KEY_APPLIED_SUCC = 7, UPLOAD_RECORD_DONE = 11, DOWNLOAD_RECORD_DONE = 13,
			DOWNLOAD_RECORD_ERROR = 14, STT_SUCC = 15, STT_APIERR = 17, PLAYFILE_DONE = 21;
	// GVoice error codes
	private static final int SUCC = 0, PARAM_NULL = 0x1001, NEED_SETAPPINFO = 0x1002, INIT_ERR = 0x1003,
			RECORDING_ERR = 0x1004, MODE_STATE_ERR = 0x1006, OPENFILE_ERR = 0x1008, NEED_INIT = 0x1009, NEED_AUTHKEY = 0x3002;
	private static final int MESSAGE_MODE = 1, RATE = 16000, BYTES_PER_SECOND = RATE * 2;

	private static GCloudVoiceEngine instance;
	private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final Queue<Runnable> events = new ConcurrentLinkedQueue<>();
	private IGCloudVoiceNotify notify;
	private Context context;
	private String appId;
	private boolean inited, keyApplied, paused, log;
	private int mode = -1;
	private int volume = 100;
	private volatile boolean recording, playing;
	private Thread recordThread, playThread;

	public static synchronized GCloudVoiceEngine getInstance() {
		if (instance == null) {
			instance = new GCloudVoiceEngine();
		}
		return instance;
	}

	public void EnableLog(boolean enable) {
		log = enable;
	}

	public int init(Context appContext, Activity activity) {
		context = appContext;
		return SUCC;
	}

	public int SetAppInfo(String appID, String appKey, String openID) {
		if (appID == null || appKey == null || openID == null) {
			return PARAM_NULL;
		}
		appId = appID;
		return SUCC;
	}

	public int Init() {
		if (appId == null) {
			return NEED_SETAPPINFO;
		}
		if (context == null) {
			return INIT_ERR;
		}
		inited = true;
		return SUCC;
	}

	public int SetMode(int mode) {
		if (!inited) {
			return NEED_INIT;
		}
		this.mode = mode;
		return SUCC;
	}

	public int SetNotify(IGCloudVoiceNotify notify) {
		this.notify = notify;
		return SUCC;
	}

	public int SetServerInfo(String url) {
		return SUCC; // no voice server here
	}

	public int SetSpeakerVolume(int vol) {
		volume = vol;
		return SUCC;
	}

	public int ApplyMessageKey(int msTimeout) {
		int err = check(false);
		if (err == SUCC) {
			post("ApplyMessageKey", () -> {
				keyApplied = true;
				notify.OnApplyMessageKey(MESSAGE_KEY_APPLIED_SUCC);
			});
		}
		return err;
	}

	public int Poll() {
		Runnable event;
		while (notify != null && !paused && (event = events.poll()) != null) {
			event.run();
		}
		return SUCC;
	}

	public int Pause() {
		paused = true;
		return SUCC;
	}

	public int Resume() {
		paused = false;
		return SUCC;
	}

	public int StartRecording(String path) {
		int err = check(false);
		if (err != SUCC || path == null || recording) {
			return err != SUCC ? err : path == null ? PARAM_NULL : RECORDING_ERR;
		}
		final int bufSize = Math.max(640, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord created = null;
		final FileOutputStream out;
		try {
			created = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufSize);
			if (created.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IllegalStateException("AudioRecord not initialized");
			}
			out = new FileOutputStream(path);
			created.startRecording();
		} catch (Exception e) {
			log("StartRecording " + e);
			if (created != null) {
				created.release();
			}
			return RECORDING_ERR;
		}
		final AudioRecord recorder = created;
		recording = true;
		recordThread = new Thread(() -> {
			byte[] buf = new byte[bufSize];
			long start = System.nanoTime(), written = 0;
			try {
				while (recording) {
					int n = recorder.read(buf, 0, buf.length);
					if (n < 0) {
						break;
					}
					out.write(buf, 0, n);
					written += n;
					// a read that does not block (no real microphone) still fills the file at real-time speed
					long ahead = written * 1000 / BYTES_PER_SECOND - (System.nanoTime() - start) / 1000000;
					if (ahead > 0) {
						Thread.sleep(ahead);
					}
				}
				out.close();
			} catch (Exception e) {
				log("recording " + e);
			} finally {
				recorder.stop();
				recorder.release();
			}
		});
		recordThread.start();
		return SUCC;
	}

	public int StopRecording() {
		if (!recording) {
			return RECORDING_ERR;
		}
		recording = false;
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return SUCC;
	}

	public int UploadRecordedFile(final String path, int msTimeout) {
		int err = check(true);
		if (err != SUCC) {
			return err;
		}
		byte[] data = read(path);
		if (data == null || data.length == 0) {
			return OPENFILE_ERR;
		}
		final String fileID = UUID.randomUUID().toString().replace("-", "");
		uploads.put(fileID, data);
		post("UploadRecordedFile " + fileID, () -> notify.OnUploadFile(UPLOAD_RECORD_DONE, path, fileID));
		return SUCC;
	}

	public int DownloadRecordedFile(final String fileID, final String path, int msTimeout) {
		int err = check(true);
		if (err != SUCC || fileID == null || path == null) {
			return err != SUCC ? err : PARAM_NULL;
		}
		byte[] data = uploads.get(fileID);
		boolean ok = false;
		if (data != null) {
			try (FileOutputStream out = new FileOutputStream(path)) {
				out.write(data);
				ok = true;
			} catch (Exception e) {
				log("DownloadRecordedFile " + e);
			}
		}
		final int code = ok ? DOWNLOAD_RECORD_DONE : DOWNLOAD_RECORD_ERROR;
		post("DownloadRecordedFile " + fileID, () -> notify.OnDownloadFile(code, path, fileID));
		return SUCC;
	}

	public int PlayRecordedFile(final String path) {
		int err = check(false);
		if (err != SUCC) {
			return err;
		}
		final byte[] data = read(path);
		if (data == null) {
			return OPENFILE_ERR;
		}
		StopPlayFile();
		int bufSize = Math.max(640, AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
		final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
		track.setVolume(Math.min(1f, volume / 100f));
		playing = true;
		playThread = new Thread(() -> {
			track.play();
			for (int pos = 0, n; playing && pos < data.length; pos += n) {
				n = track.write(data, pos, Math.min(4096, data.length - pos));
				if (n <= 0) {
					break;
				}
			}
			boolean done = playing;
			track.stop();
			track.release();
			if (done) {
				playing = false;
				post("PlayRecordedFile done", () -> notify.OnPlayRecordedFile(PLAYFILE_DONE, path));
			}
		});
		playThread.start();
		return SUCC;
	}

	public int StopPlayFile() {
		if (playing) {
			playing = false;
			try {
				playThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return SUCC;
	}

	public int SpeechToText(final String fileID, int msTimeout, int language) {
		int err = check(true);
		if (err == SUCC) {
			final int code = fileID != null && uploads.containsKey(fileID) ? STT_SUCC : STT_APIERR;
			post("SpeechToText " + fileID, () -> notify.OnSpeechToText(code, fileID, ""));
		}
		return err;
	}

	private int check(boolean needKey) {
		if (!inited) {
			return NEED_INIT;
		}
		if (mode != MESSAGE_MODE) {
			return MODE_STATE_ERR;
		}
		return needKey && !keyApplied ? NEED_AUTHKEY : SUCC;
	}

	private void post(String what, Runnable event) {
		log(what);
		events.add(event);
	}

	private static byte[] read(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			byte[] data = new byte[(int) file.length()];
			file.readFully(data);
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	private void log(String msg) {
		if (log) {
			Log.d("GCloudVoiceEngine", msg);
		}
	}
}
