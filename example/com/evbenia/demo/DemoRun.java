package com.evbenia.demo;

import android.content.Intent;
import android.widget.EditText;

import com.evbenia.layout.agreement.AgreementDialog;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the example game against the stand-in backend as a player would and prints what
 * happens. Its name does not end in "Test", so the normal test run skips it:
 * mvn -q test -Dtest=DemoRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(SdkTestRunner.class)
public class DemoRun {

	private DemoActivity game;

	@Test
	public void run() throws Exception {
		game = Sdk.startGame();
		final String user = "player" + System.currentTimeMillis() % 100000, password = "pass1234";
		Sdk.server().addUser(user, password);
		ShadowSettings.setCanDrawOverlays(true); // the player allows the float ball
		step("login as new account " + user, () -> {
			game.login.performClick();
			Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
			((EditText) Sdk.view("evbenia_loginaccount")).setText(user);
			((EditText) Sdk.view("evbenia_loginpassword")).setText(password);
			Sdk.view("evbenia_login").performClick();
			return done("login");
		});
		step("notice after login", () -> {
			Sdk.waitFor(() -> Sdk.view("evbenia_notice_cancel") != null);
			Sdk.view("evbenia_notice_cancel").performClick();
			return "shown, closed";
		});
		step("pay 6", () -> {
			game.pay.performClick();
			Sdk.waitFor(() -> {
				if (ShadowDialog.getLatestDialog() instanceof AgreementDialog && ShadowDialog.getLatestDialog().isShowing()) {
					Sdk.agree(ShadowDialog.getLatestDialog()); // the top-up agreement
				}
				return shadowOf(game).peekNextStartedActivity() != null || has("pay");
			});
			Intent next = shadowOf(game).getNextStartedActivity();
			return next != null ? "opened " + (next.getComponent() != null ? next.getComponent().getShortClassName() : next) : last();
		});
		step("report role", () -> {
			game.role.performClick();
			return last();
		});
		step("logout", () -> {
			game.logout.performClick();
			return done("logout");
		});
		step("exit", () -> {
			// the dialog's exit button calls onExit and then ends the process (System.exit): here the player stays
			game.exit.performClick();
			Sdk.waitFor(() -> Sdk.view("evbenia_exit_btn_cancel") != null);
			Sdk.view("evbenia_exit_btn_cancel").performClick();
			return "exit dialog shown, canceled";
		});
	}

	private static void step(String name, Callable<String> action) {
		String result;
		try {
			result = action.call();
		} catch (Throwable e) {
			result = "did not finish: " + e;
		}
		System.out.println("[run] " + name + ": " + result);
	}

	private static boolean has(String prefix) {
		for (String e : DemoActivity.events) {
			if (e.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	private static String last() {
		return DemoActivity.events.get(DemoActivity.events.size() - 1);
	}

	private static String done(String prefix) throws Exception {
		Sdk.waitFor(() -> has(prefix));
		return last();
	}
}
