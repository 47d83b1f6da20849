/*
 * Tests resetting a password through the SDK's find-password screens, reached from the login
 * form's link. findBy starts the game, opens the form and clicks the link, checks for the choice
 * dialog, picks one way by its view id and returns the dialog then shown. It also stores the game
 * so later intents can be read. Each test creates a user, asks for a code, reads the code the
 * server recorded for that account with lastCode, submits a new password and then logs in with it;
 * loginWith fills the form again and waits for the success event.
 */
package com.evbenia.layout.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Find password by phone and by e-mail, from the login form's forgot-password link; then login with the new one. */
@RunWith(SdkTestRunner.class)
public class FindPasswordTest {

	/**
	 * Set by findBy; byEmail reads the activities this game starts.
	 */
	private DemoActivity game;

	/** The game started, the login form's forgot-password link, then the way chosen; returns that screen. */
	private Dialog findBy(String way) throws Exception {
		game = Sdk.startGame();
		game.login.performClick();
		// The form appears asynchronously after the button click, so its link is waited for before
		// the click.
		Sdk.waitFor(() -> Sdk.view("evbenia_tv_find_pwd") != null);
		Sdk.view("evbenia_tv_find_pwd").performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FindPasswordSelectDialog);
		Sdk.view(way).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** On the login form shown again: the account and the new password, then login. */
	private static void loginWith(String account, String password) throws Exception {
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		((EditText) Sdk.view("evbenia_loginaccount")).setText(account);
		((EditText) Sdk.view("evbenia_loginpassword")).setText(password);
		Sdk.view("evbenia_login").performClick();
		// A prefix match, since the event ends with the token.
		Sdk.waitFor(() -> DemoActivity.events.stream().anyMatch(e -> e.startsWith("login success null " + account)));
	}

	@Test
	public void byPhone() throws Exception {
		Sdk.server().addUser("13700000006", "oldpass1");
		Dialog find = findBy("evbenia_find_password_phone");
		assertTrue(find instanceof FindPwdByPhoneDialog);
		((EditText) Sdk.view(find, "evbenia_loginaccount_as_phone")).setText("13700000006");
		Sdk.view(find, "evbenia_getPhoneCode").performClick();
		// The server records the code it sends; the test reads it there, as a player would from
		// the message.
		Sdk.waitFor(() -> Sdk.server().lastCode("13700000006") != null);
		((EditText) Sdk.view(find, "evbenia_et_phone_code")).setText(Sdk.server().lastCode("13700000006"));
		((EditText) Sdk.view(find, "evbenia_loginpassword")).setText("newpass1");
		Sdk.view(find, "evbenia_sendPhoneCode").performClick();

		// After the reset the login form comes back, with a success toast whose text comes from
		// the SDK's resources.
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		assertEquals(ReflectResource.getInstance(find.getContext()).getString("evbenia_java_dialog_reset_success"), Sdk.toast());
		loginWith("13700000006", "newpass1");
	}

	@Test
	public void byEmail() throws Exception {
		Sdk.server().addUser("hank@mail.example", "oldpass1");
		Dialog find = findBy("evbenia_find_password_email");
		// the service phone the server names, dialed
		Sdk.view(find, "evbenia_find_tv_service_phone").performClick();
		// The service phone link starts a dial intent carrying the number the server provides.
		Intent dial = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());

		((EditText) Sdk.view(find, "evbenia_find_et_find_passwd_email")).setText("hank@mail.example");
		Sdk.view(find, "evbenia_find_et_find_passwd_get_code").performClick();
		Sdk.waitFor(() -> Sdk.server().lastCode("hank@mail.example") != null);
		((EditText) Sdk.view(find, "evbenia_find_et_find_passwd_code")).setText(Sdk.server().lastCode("hank@mail.example"));
		((EditText) Sdk.view(find, "evbenia_find_et_find_passwd_passwd")).setText("newpass1");
		Sdk.view(find, "evbenia_find_et_find_passwd_commit").performClick();

		// the form comes back filled in with the e-mail and the new password
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		// The account field is filled in, and so is the password, so login is clicked without
		// typing.
		assertEquals("hank@mail.example", ((TextView) Sdk.view("evbenia_loginaccount")).getText().toString());
		Sdk.view("evbenia_login").performClick();
		Sdk.waitFor(() -> DemoActivity.events.stream().anyMatch(e -> e.startsWith("login success null hank@mail.example")));
	}
}
