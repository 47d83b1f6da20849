/*
 * Robolectric tests of the SDK's init screen and authentication, driven from the example game
 * DemoActivity. The answer helpers play the player's side of a runtime permission request: they
 * grant in the shadow application and deliver the result through the activity's internal result
 * dispatch. agreement() returns the agreement dialog only if it is the latest dialog and showing.
 * The first test follows the init screen from the notice, through one request per permission and
 * the agreement, to a successful auth. The second drives AuthProxy on the game itself through a
 * refusal, a partial grant and a full grant, then tries a non-EvbeNia channel.
 */
package com.evbenia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.callback.HXOSInitCallBack;
import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.core.AuthProxy;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.evbenia.gamesdk.view.activity.HXOSInitActivity;
import com.evbenia.layout.agreement.AgreementDialog;
import com.evbenia.layout.constant.ResourcePaths;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The init screen and auth, from the example game. */
@RunWith(SdkTestRunner.class)
public class AuthTest {

	/** The player answers what the activity asked last; the system hands the answer back to the activity. */
	private static int answer(Activity act, boolean grant) {
		// Integer.MAX_VALUE exceeds any request's length, so true grants all and false grants
		// none.
		return answer(act, grant ? Integer.MAX_VALUE : 0);
	}

	/** The player grants the first {@code granted} permissions asked and refuses the rest. */
	private static int answer(Activity act, int granted) {
		// Requires a pending request; with none, reading its fields throws.
		ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
		int[] results = new int[req.requestedPermissions.length];
		for (int i = 0; i < results.length; i++) {
			// Granted entries keep 0, which is PERMISSION_GRANTED, and are also granted in the
			// shadow app for later checks. For example, granted 1 of two asked gives results {0,
			// PERMISSION_DENIED}.
			if (i < granted) {
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions[i]);
			} else {
				results[i] = PackageManager.PERMISSION_DENIED;
			}
		}
		Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		// The "@android:requestPermissions:" prefix is the one Activity uses to route a result to
		// onRequestPermissionsResult.
		shadowOf(act).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK, answer);
		// Returned so callers can tell which asker made the request: 1985 for the init screen,
		// 1895 for the auth check.
		return req.requestCode;
	}

	private static AgreementDialog agreement() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when the latest dialog is another kind or has been dismissed.
		return d instanceof AgreementDialog && d.isShowing() ? (AgreementDialog) d : null;
	}

	@Test
	public void initScreenAsksPermissionsOneByOneThenAuths() throws Exception {
		// events is static, so it is cleared before the game records anything in this test.
		DemoActivity.events.clear();
		DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
		// The game starts the init activity itself; Robolectric does not launch it, so the test
		// builds it from that Intent.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(HXOSInitActivity.class.getName(), intent.getComponent().getClassName());
		final HXOSInitActivity init = Robolectric.buildActivity(HXOSInitActivity.class, intent).setup().get();
		// The background is looked up by resource name and must have loaded.
		assertNotNull(init.findViewById(init.getResources().getIdentifier("evbenia_auth_rootlayout", "id", init.getPackageName())).getBackground());

		// the dots move, then the permission notice comes; the player starts, then grants each one asked
		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		int dot = init.getResources().getIdentifier("evbenia_auth_bottom_tip1", "id", init.getPackageName());
		assertNotNull(((ImageView) init.findViewById(dot)).getDrawable());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Each permission is asked alone, in the order getPermissions returns. The wait matches a
		// request for exactly that one permission before answering it.
		for (String p : ComponentFactory.getInstance().getPermissions(init)) {
			Sdk.waitFor(() -> shadowOf(init).getLastRequestedPermission() != null
					&& Arrays.equals(new String[]{p}, shadowOf(init).getLastRequestedPermission().requestedPermissions));
			assertEquals(1985, answer(init, true));
		}

		// auth: the service agreement on a first run, then HXGame's own permission check on the init screen
		Sdk.waitFor(() -> agreement() != null);
		Sdk.agree(agreement());
		// After the agreement, auth asks again with 1895 and reports nothing until that request is
		// answered.
		Sdk.waitFor(() -> shadowOf(init).getLastRequestedPermission().requestCode == 1895);
		assertFalse(DemoActivity.events.contains("auth success"));
		answer(init, true);
		Sdk.waitFor(() -> DemoActivity.events.contains("auth success"));
		// On success the init screen finishes itself, and the files checked below exist under
		// filesDir.
		assertTrue(init.isFinishing());
		assertTrue(HXOSApi.isAuth());
		assertTrue(new File(init.getFilesDir(), ResourcePaths.RES_APK_NAME).isFile());
		assertTrue(new File(init.getFilesDir(), ResourcePaths.TMP_DIR + "/EvbeNiaError.html").isFile());
	}

	@Test
	public void authOnTheGameRefusedThenAgainAndOtherChannel() throws Exception {
		final DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
		final List<String> results = new ArrayList<String>();
		HXOSInitCallBack cb = new HXOSInitCallBack() {
			@Override
			public void onAuthSuccess() {
				results.add("success");
			}

			@Override
			public void onAuthFailed() {
				results.add("failed");
			}
		};
		// isGuide=false: HXOSApi.auth authenticates through AuthProxy on the game's own activity
		AuthProxy.getInstance().authenticate(game, cb);
		// A first run in this test shows the agreement before any permission request.
		Sdk.waitFor(() -> agreement() != null);
		Sdk.agree(agreement());
		Sdk.waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
		// Refusing everything asked under 1895 makes authenticate report one failure.
		assertEquals(1895, answer(game, false));
		Sdk.waitFor(() -> results.size() == 1);
		assertEquals("failed", results.get(0));

		// again: no agreement this time; the player grants the first asked only, then all
		Dialog agreed = ShadowDialog.getLatestDialog();
		// Granting only the first permission still fails; granting all succeeds, giving failed,
		// failed, success.
		for (int granted : new int[]{1, Integer.MAX_VALUE}) {
			// Captured by identity so the wait notices the new request even if it asks the same
			// permissions.
			final ShadowActivity.PermissionsRequest refused = shadowOf(game).getLastRequestedPermission();
			AuthProxy.getInstance().authenticate(game, cb);
			Sdk.waitFor(() -> shadowOf(game).getLastRequestedPermission() != refused);
			answer(game, granted);
		}
		Sdk.waitFor(() -> results.size() == 3);
		assertEquals("[failed, failed, success]", results.toString());
		assertSame(agreed, ShadowDialog.getLatestDialog());

		// a channel other than EvbeNia fails; the game id the game passes is the one the requests use
		HashMap<String, String> config = new HashMap<String, String>();
		// Any ChannelKey other than EvbeNia fails auth, while Pid still reaches HXOSConstants.PID.
		config.put("ChannelKey", "OtherChannel");
		config.put("Pid", "9");
		HXOSApi.auth(game, config, cb);
		// initScreen drives the init screen until the fourth result arrives.
		Sdk.initScreen(game, () -> results.size() == 4);
		assertEquals("failed", results.get(3));
		assertEquals("9", HXOSConstants.PID);
	}
}
