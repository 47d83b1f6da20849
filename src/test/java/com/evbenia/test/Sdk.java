package com.evbenia.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.view.activity.HXOSInitActivity;
import com.evbenia.layout.agreement.AgreementDialog;
import com.raldanor.resloader.ReflectResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in backend and waiting for the SDK's background work. */
public class Sdk {

	public static BackendServer server() {
		return SdkTestRunner.server();
	}

	/** Runs the main looper and waits (background tasks, the server) until the condition holds, 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Grants, as a player, every permission the app's manifest asks for. */
	public static void grantAll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
	}

	/** Starts the example game as a player does (permissions granted, init screen, agreement); returns it after "auth success". */
	public static DemoActivity startGame() throws Exception {
		grantAll();
		DemoActivity.events.clear();
		DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
		initScreen(game, () -> DemoActivity.events.contains("auth success"));
		return game;
	}

	/**
	 * Opens the init screen the game started (if any) and, as a player, confirms the permission notice and agrees
	 * to the service agreement until done holds.
	 */
	public static void initScreen(Activity game, Callable<Boolean> done) throws Exception {
		Intent init = shadowOf(game).getNextStartedActivity();
		if (init != null) {
			Robolectric.buildActivity(HXOSInitActivity.class, init).setup();
		}
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof AlertDialog && d.isShowing()) {
				((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else if (d instanceof AgreementDialog && d.isShowing()) {
				agree(d);
			}
			return done.call();
		});
	}

	/** The view of the showing dialog (the latest one) by its name in the SDK's UI resources; null when none. */
	public static View view(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : d.findViewById(ReflectResource.getInstance(d.getContext()).getWidgetViewID(name));
	}

	/** The text of the latest toast the SDK showed (its own toast layout). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) ReflectResource.getInstance(t.getView().getContext()).getWidgetView(t.getView(), "evbenia_pay_toast_message_tv")).getText().toString();
	}

	/**
	 * Starts the game and, as a player, logs in through the login form with an account made here on the stand-in
	 * (float ball allowed); closes the notice that follows. Returns the game.
	 */
	public static DemoActivity login(String account, String password) throws Exception {
		DemoActivity game = startGame();
		server().addUser(account, password);
		ShadowSettings.setCanDrawOverlays(true);
		game.login.performClick();
		waitFor(() -> view("evbenia_login") != null);
		((EditText) view("evbenia_loginaccount")).setText(account);
		((EditText) view("evbenia_loginpassword")).setText(password);
		view("evbenia_login").performClick();
		waitFor(() -> view("evbenia_notice_cancel") != null);
		view("evbenia_notice_cancel").performClick();
		return game;
	}

	/** Presses "agree" on the service agreement dialog. */
	public static void agree(Dialog agreement) {
		agreement.findViewById(ReflectResource.getInstance(agreement.getContext()).getWidgetViewID("evbenia_agree")).performClick();
	}
}
