/*
 * Robolectric tests of the example game's remaining SDK calls after login. They cover the exit
 * dialog with its ad and the process exit, the role report to the SDK and channel servers, and the
 * lifecycle-driven float ball with the public getters. start() logs in through the real login
 * views and keeps the activity controller, so a test can pause, stop and resume the game; the
 * other tests use Sdk.login. ball() finds the floating logo among the views the shadow window
 * manager holds.
 */
package com.evbenia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.layout.dialog.ExitDialog;
import com.evbenia.layout.floating.LogoFloatView;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.util.Map;

/** Exit, role report, lifecycle and getters: the example game's other calls. */
@RunWith(SdkTestRunner.class)
public class GameCallsTest {

	/**
	 * Kept so lifecycleAndGetters can move the game through pause, stop and restart.
	 */
	private ActivityController<DemoActivity> life;
	private DemoActivity game;

	/** The example game starts (its lifecycle driven here) and a new account logs in with its password; overlays not yet allowed. */
	private void start(String user) throws Exception {
		// The fake server gets the account with the password typed below.
		Sdk.server().addUser(user, "secret1");
		Sdk.grantAll();
		DemoActivity.events.clear();
		life = Robolectric.buildActivity(DemoActivity.class).setup();
		game = life.get();
		// initScreen drives SDK init until the game records "auth success".
		Sdk.initScreen(game, () -> DemoActivity.events.contains("auth success"));
		game.login.performClick();
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		((EditText) Sdk.view("evbenia_loginaccount")).setText(user);
		((EditText) Sdk.view("evbenia_loginpassword")).setText("secret1");
		Sdk.view("evbenia_login").performClick();
		// Matched on the joined list, because the login event carries more text than "login
		// success".
		Sdk.waitFor(() -> DemoActivity.events.toString().contains("login success"));
	}

	/** Presses the game's exit button; returns the exit dialog it shows. */
	private ExitDialog exitDialog() {
		game.exit.performClick();
		// A ClassCastException here means another dialog came last.
		ExitDialog d = (ExitDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	private static LogoFloatView ball() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Null means the ball is not attached to the window manager.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof LogoFloatView) {
				return (LogoFloatView) v;
			}
		}
		return null;
	}

	@Test
	public void exitShowsTheAdThenEndsTheSession() throws Exception {
		game = Sdk.login("eve01", "secret1");
		// After Sdk.login the ball is already attached.
		assertNotNull(ball());

		// the first carousel ad of the server; a tap opens its link; "continue" only closes
		ExitDialog d = exitDialog();
		ImageView ad = (ImageView) Sdk.view(d, "evbenia_exit_img_advert");
		// The ad image arrives asynchronously from the server.
		Sdk.waitFor(() -> ad.getDrawable() != null);
		ad.performClick();
		// The tap opens the server's base URL followed by page/event-1.
		assertEquals(Sdk.server().baseUrl() + "page/event-1", shadowOf(game).getNextStartedActivity().getDataString());
		Sdk.view(d, "evbenia_exit_btn_cancel").performClick();
		assertFalse(d.isShowing());
		// "Continue" only dismisses; the session stays.
		assertTrue(HXOSApi.isLogin());

		// "exit": session and floats cleared, the game told, then the process ends (System.exit only throws here)
		ExitDialog d2 = exitDialog();
		// Saved and restored in finally so later code runs with the manager it had.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// checkPermission is empty so every other check, including restoring the manager,
			// passes. Only checkExit throws, carrying the exit status.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Sdk.view(d2, "evbenia_exit_btn_exit").performClick();
			// Reached only if the click returned without attempting to exit.
			fail("System.exit not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(DemoActivity.events.contains("exit"));
		// ShadowProcess records that this process killed itself before System.exit was reached.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The session and ball were cleared and the dialog dismissed before the exit call threw.
		assertFalse(HXOSApi.isLogin());
		assertNull(ball());
		assertFalse(d2.isShowing());
	}

	@Test
	public void roleReportReachesTheServers() throws Exception {
		game = Sdk.login("rolf01", "secret1");
		// offline: the request ends with "connect failed" (code 3) on the application context, and the game goes on
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the network can be restored for the second report.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		game.role.performClick();
		// Waits for SDK tasks, then idles the main looper so their failure callbacks run.
		Sdk.waitFor(Sdk::tasksDone);
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing reached the SDK server while offline.
		assertNull(Sdk.server().role("rolf01", false));
		shadowOf(cm).setActiveNetworkInfo(online);
		game.role.performClick();
		// false selects the SDK server's record and true the channel's; both must arrive.
		Sdk.waitFor(() -> Sdk.server().role("rolf01", false) != null && Sdk.server().role("rolf01", true) != null);
		Map<String, String> r = Sdk.server().role("rolf01", false);
		assertEquals("r1", r.get("roleid"));
		assertEquals("Hero", r.get("rolename"));
		assertEquals("s1", r.get("serverNum"));
		assertEquals("Server 1", r.get("serverName"));
		assertEquals("10", r.get("level"));
		// the channel (EvbeNia is a known one) gets it too
		Map<String, String> c = Sdk.server().role("rolf01", true);
		// The channel record uses its own key names: username, role and server.
		assertEquals("rolf01", c.get("username"));
		assertEquals("Hero", c.get("role"));
		assertEquals("s1", c.get("server"));
		assertEquals("Server 1", c.get("serverName"));
		assertEquals("10", c.get("level"));
	}

	@Test
	public void lifecycleAndGetters() throws Exception {
		start("gina01");
		assertTrue(HXOSApi.isAuth());
		assertTrue(HXOSApi.isLogin());
		assertEquals("gina01", HXOSApi.getUserName());
		String token = HXOSApi.getToken();
		assertFalse(token.isEmpty());
		// The login event ends with " gina01 " followed by the same token the getter returns.
		assertTrue(DemoActivity.events.stream().anyMatch(e -> e.endsWith(" gina01 " + token)));
		assertEquals("2.2", HXOSApi.getSDKVersion());

		// the float ball needs the overlay permission: the SDK asks, the player allows it in the settings and comes back
		ShadowActivity.IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
		// The SDK asked for overlay permission with a result; no ball without it.
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
		assertNull(ball());
		// The settings screen covering the game is played as pause and stop.
		life.pause().stop();
		ShadowSettings.setCanDrawOverlays(true);
		// The result is delivered while the game is stopped; the ball appears only after it
		// resumes.
		shadowOf(game).receiveResult(ask.intent, Activity.RESULT_OK, null);
		life.restart().start().resume();
		Sdk.waitFor(() -> ball() != null);
		life.pause();
		// Pausing removes the ball from the window manager.
		assertNull(ball());
		life.stop().destroy();
	}
}
