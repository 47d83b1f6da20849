package com.evbenia.demo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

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
		step("login as new account " + user, () -> {
			game.login.performClick();
			Sdk.waitFor(() -> view("evbenia_login") != null);
			((EditText) view("evbenia_loginaccount")).setText(user);
			((EditText) view("evbenia_loginpassword")).setText(password);
			view("evbenia_login").performClick();
			return done("login");
		});
		step("pay 6", () -> {
			while (shadowOf(game).getNextStartedActivity() != null) {
				// screens the game opened before (the float ball's overlay setting)
			}
			game.pay.performClick();
			for (int i = 0; i < 30; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); }
			System.out.println("DBG dialog " + ShadowDialog.getLatestDialog() + " showing " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) + " next " + shadowOf(game).peekNextStartedActivity() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			Sdk.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null || has("pay"));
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
			Sdk.waitFor(() -> view("evbenia_exit_btn_cancel") != null);
			view("evbenia_exit_btn_cancel").performClick();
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

	/** The view of that name on the SDK dialog now showing, or null. */
	private View view(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : d.findViewById(ReflectResource.getInstance(game).getWidgetViewID(name));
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
