package com.evbenia.demo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evbenia.layout.activity.PayCenter$DialogPluginActivity;
import com.evbenia.layout.agreement.AgreementDialog;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
			Sdk.closeNotice();
			return "shown, closed; the top marquee follows";
		});
		step("pay 6 with platform coins", () -> {
			game.pay.performClick();
			Intent[] payCenter = new Intent[1];
			Sdk.waitFor(() -> {
				if (ShadowDialog.getLatestDialog() instanceof AgreementDialog && ShadowDialog.getLatestDialog().isShowing()) {
					Sdk.agree(ShadowDialog.getLatestDialog()); // the top-up agreement
				}
				Intent next = shadowOf(game).getNextStartedActivity();
				payCenter[0] = next != null ? next : payCenter[0];
				return payCenter[0] != null;
			});
			// the pay center opens with balance pay (the new account has 100 platform coins); the balance dialog pays
			Activity center = Robolectric.buildActivity(PayCenter$DialogPluginActivity.class, payCenter[0]).setup().get();
			center.findViewById(ReflectResource.getInstance(center).getWidgetViewID("evbenia_pay_bt_pay")).performClick();
			Sdk.view("evbenia_pay_blance_bt_pay").performClick();
			return done("pay") + ", coins left " + Sdk.server().coins(user)[0];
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
