/*
 * Drives the SDK's update flows against the shared test server from Sdk: a forced update offered
 * when the init activity starts, an update check that fails because its URL points at a closed
 * port, and a hot-fix patch fetched through ActionManager.showPayAction. Each test puts an offer
 * on the server, then polls with Sdk.waitFor, using confirm to accept any plain notice as a player
 * would. withdrawOffers runs after every test so that no offer is left for later tests. The view
 * helper finds dialog views by resource name, and bytes makes repeatable payloads whose random
 * seed is their length.
 */
package com.evbenia.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.manager.ActionManager;
import com.evbenia.gamesdk.utils.QPFixSharedPreferences;
import com.evbenia.gamesdk.view.activity.HXOSInitActivity;
import com.evbenia.gamesdk.view.dialog.UpdataDialog;
import com.evbenia.gamesdk.view.dialog.UploadLoadingDialog;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Forced update at auth, its failure path, and hot update. */
@RunWith(SdkTestRunner.class)
public class UpdateTest {

	/** The server outlives the test: withdraw the offers (versions below the app's). */
	@After
	public void withdrawOffers() {
		Sdk.server().offerUpdate("0", new byte[0]);
		Sdk.server().offerHotFix(null, "0", "0", new byte[0]);
	}

	@Test
	public void forcedUpdateDownloadsAndInstallsApk() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// 5000 bytes from a seed of 5000, so the file written by the download can be compared with
		// the offer byte for byte.
		byte[] apk = bytes(5000);
		Sdk.server().offerUpdate("2.0", apk);
		Sdk.grantAll();
		// Cleared first so the isEmpty check at the end sees only the events this test causes.
		DemoActivity.events.clear();
		DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
		// The game's start fires an intent, and the init activity is built from it; the update
		// check runs from that activity.
		Robolectric.buildActivity(HXOSInitActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		// confirm is called on every poll, so a permission notice shown before the update dialog
		// is accepted; the wait ends once the latest dialog is the update dialog.
		Sdk.waitFor(() -> confirm() instanceof UpdataDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) view(update, "evbenia_updata_content")).getText().toString().contains("2.0"));
		View download = view(update, "evbenia_updata_download");
		download.performClick();
		// The download click may raise a notice such as the mobile-data warning, which confirm
		// accepts if it is showing.
		confirm();
		// Runs at most 100 main-looper tasks, one at a time, and stops as soon as the button
		// hides; this lets the loading state be checked before a later message can bring the
		// button back.
		for (int i = 0; i < 100 && download.getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // the notice's click, before any download message
		}
		assertEquals(View.GONE, download.getVisibility());
		assertEquals(View.VISIBLE, view(update, "evbenia_updata_loading_img").getVisibility());
		// The install intent goes to the application, not to the game activity.
		Sdk.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		String path = install.getData().getPath();
		assertTrue(path.contains(HXOSConstants.YD_APKDOWNLOAD_DIR));
		// The path's first segment is dropped from its second slash on, so "/a/b/c.apk" becomes
		// "/b/c.apk". That part is then resolved under the external files dir and compared with
		// the offered bytes.
		assertArrayEquals(apk, Files.readAllBytes(new File(app.getExternalFilesDir(null), path.substring(path.indexOf('/', 1))).toPath()));
		// Once install is handed off, the dialog stays open with its button shown again, and the
		// game has received no event.
		assertTrue(update.isShowing());
		assertEquals(View.VISIBLE, download.getVisibility());
		assertTrue(DemoActivity.events.isEmpty());
	}

	@Test
	public void failedUpdateCheckReportsFailureAndAuthGoesOn() throws Exception {
		// The check URL is a static field, so it is saved here and put back in finally, whatever
		// the test's outcome, for the tests that follow.
		String url = HXOSConstants.ENFORCE_URL;
		// Port 0 binds any free port; closing the socket leaves that port with no listener, so the
		// update check's connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		HXOSConstants.ENFORCE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/Api/checkUpdata";
		try {
			DemoActivity game = Sdk.startGame();
			// No update dialog may have been shown while the game started.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertFalse(d instanceof UpdataDialog);
			}
			int[] code = {0};
			// A login is then requested; its callback writes the code into the array, where 0
			// means no reply has come yet.
			ActionManager.getInstance().showLoginAction(game, (c, o) -> code[0] = c, HXOSApi.getAppVersion(), HXOSApi.getDeepChannel());
			Sdk.waitFor(() -> code[0] != 0);
			assertEquals(2, code[0]);
		} finally {
			HXOSConstants.ENFORCE_URL = url;
		}
	}

	/** Nothing in the SDK calls ActionManager.showPayAction: the test calls it as the job's entry. */
	@Test
	public void hotUpdateDownloadsAndUnzipsPatchForNextStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Different lengths give different seeds, so the two entries have different contents and a
		// mixed-up unzip would be caught.
		byte[] patch = bytes(3000), res = bytes(2000);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// try-with-resources closes the stream, which writes the zip's central directory before
		// toByteArray reads it.
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry(HXOSConstants.YD_FIX_NAME));
			out.write(patch);
			out.putNextEntry(new ZipEntry(HXOSConstants.YD_RES_NAME));
			out.write(res);
		}
		// The "2.3" and "3" offered here are the values read back from the preferences below.
		Sdk.server().offerHotFix(HXOSApi.getSuperSDKVersion(), "2.3", "3", zip.toByteArray());
		DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
		int[] code = {0};
		ActionManager.getInstance().showPayAction(game, (c, o) -> code[0] = c, HXOSApi.getSuperSDKVersion(), HXOSApi.getSDKVersion(),
				HXOSApi.getUSuperSDKVersion(), HXOSApi.getUSDKVersion(), HXOSApi.getDeepChannel());
		Sdk.waitFor(() -> code[0] != 0);
		assertEquals(3, code[0]);
		QPFixSharedPreferences prefs = QPFixSharedPreferences.getInstance(app);
		assertEquals("3", prefs.loadKey("patch_path_updata_status"));
		assertEquals("2.3", prefs.loadKey("patch_version_sdk_updata"));
		// Each entry is unzipped to the path the SDK gives for it, and the file contents match the
		// bytes zipped above.
		assertArrayEquals(patch, Files.readAllBytes(Paths.get(HXOSApi.getFixPatchDir(app))));
		assertArrayEquals(res, Files.readAllBytes(Paths.get(HXOSApi.getFixResDir(app))));
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog shown during the download is the latest dialog, and it was dismissed
		// at the end.
		assertTrue(loading instanceof UploadLoadingDialog && !loading.isShowing());
	}

	/** Confirms a showing notice (permission notice, download on mobile data) as a player; returns the latest dialog. */
	private static Dialog confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The exact class is compared, so the SDK's own dialog classes are left alone and only a
		// plain AlertDialog that is showing gets its positive button clicked.
		if (d != null && d.getClass() == AlertDialog.class && d.isShowing()) {
			((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// The dialog is returned even when nothing was clicked, so callers can test its type.
		return d;
	}

	private static View view(Dialog d, String id) {
		return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		// The seed is n, so the same length always yields the same bytes.
		new java.util.Random(n).nextBytes(b);
		return b;
	}
}
