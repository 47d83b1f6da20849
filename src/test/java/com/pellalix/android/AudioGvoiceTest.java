package com.pellalix.android;

import android.Manifest;
import android.app.Activity;

import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L3: a voice message is recorded, uploaded, turned into text, downloaded back and played. */
@RunWith(SdkTestRunner.class)
public class AudioGvoiceTest {

	@Test
	public void recordUploadSpeechToTextAndPlay() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		final List<String> events = new CopyOnWriteArrayList<>();
		AudioGvoice.setListener(new AudioGvoiceListener() {
			public void onInitCallback(boolean success, String msg) {
				events.add("init " + success);
			}

			public void onErrorCallback(String code, String msg) {
				events.add("error " + msg);
			}

			public void onPlayerCallback() {
				events.add("played");
			}

			public void onSpeechToTextCallback(String fileId, String text) {
				events.add("text " + fileId + " " + text);
			}

			public void onRecorderCallback(String fileId, String text) {
				events.add("recorded " + fileId + " " + text);
			}
		});
		AudioGvoice.initGvoice("gvoice-app", "gvoice-key", "player-1", "", 0);
		Sdk.waitFor(() -> events.contains("init true"));

		assertTrue(AudioGvoice.startRecorder2());
		Thread.sleep(300);
		AudioGvoice.stopRecorder();
		Sdk.waitFor(() -> events.size() == 2);
		String fileId = events.get(1).split(" ")[1];
		assertEquals("recorded " + fileId + " ", events.get(1));

		AudioGvoice.startPlay(fileId);
		Sdk.waitFor(() -> events.size() == 3);
		AudioGvoice.voiceToText(fileId);
		Sdk.waitFor(() -> events.size() == 4);
		assertEquals(Arrays.asList("init true", "recorded " + fileId + " ", "played", "text " + fileId + " "), events);
	}
}
