package com.evbenia.layout.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.evbenia.demo.DemoActivity;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** A1 login with account and password, from the example game's login button. */
@RunWith(SdkTestRunner.class)
public class LoginTest {

	@Test
	public void loginWithPassword() throws Exception {
		DemoActivity game = Sdk.startGame();
		Sdk.server().addUser("alice01", "secret1");
		game.login.performClick();
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) Sdk.view("evbenia_loginaccount")).setText("alice01");
		((EditText) Sdk.view("evbenia_loginpassword")).setText("secret1");
		Sdk.view("evbenia_login").performClick();
		Sdk.waitFor(() -> DemoActivity.events.stream().anyMatch(e -> e.startsWith("login success")));
		System.out.println(DemoActivity.events);
	}
}
