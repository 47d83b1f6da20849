/*
 * Registers new accounts in three ways, each opened from a link on the login form.
 * openFromLoginForm starts the game, grants overlay permission, presses the login button, clicks
 * the given link and returns the newest dialog. agree opens the agreement from the screen's link
 * and accepts it through Sdk.agree. loggedInAs waits for the newest event to be a login result and
 * checks that it names the account and the current token. The phone and e-mail flows read the code
 * the server recorded, and then set a password on a second screen.
 */
package com.evbenia.layout.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Quick register, phone register, e-mail register: from the login form, each ends logged in. */
@RunWith(SdkTestRunner.class)
public class RegisterTest {

	private static String last() {
		// With no events recorded, get(-1) throws.
		return DemoActivity.events.get(DemoActivity.events.size() - 1);
	}

	/** The game started, its login button pressed, then the form's link to a register screen; returns that screen. */
	private static Dialog openFromLoginForm(String link) throws Exception {
		DemoActivity game = Sdk.startGame();
		ShadowSettings.setCanDrawOverlays(true);
		game.login.performClick();
		Sdk.waitFor(() -> Sdk.view(link) != null);
		Sdk.view(link).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** As a player: reads the register agreement from the screen's link and agrees. */
	private static void agree(Dialog screen) throws Exception {
		Sdk.view(screen, "evbenia_tv_agreement_text").performClick();
		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog);
		Sdk.agree(ShadowDialog.getLatestDialog());
	}

	private static void loggedInAs(String user) throws Exception {
		Sdk.waitFor(() -> last().startsWith("login"));
		assertEquals("login success null " + user + " " + HXOSApi.getToken(), last());
	}

	@Test
	public void quickRegister() throws Exception {
		Dialog reg = openFromLoginForm("evbenia_tv_register_one");
		// asked for again while it shows (a second tap), the screen opens anew and stays
		DialogManager.getInstance().showRegist(reg.getContext());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reg.isShowing());
		reg = ShadowDialog.getLatestDialog();
		assertTrue(reg instanceof RegistDialog && reg.isShowing());
		String account = ((TextView) Sdk.view(reg, "evbenia_loginaccount2")).getText().toString();
		// The generated account is two letters and six digits, such as "ab123456"; the value is
		// passed as the message so a failure shows it.
		assertTrue(account, account.matches("[a-zA-Z]{2}\\d{6}"));
		((EditText) Sdk.view(reg, "evbenia_loginpassword2")).setText("secret1");
		// the box stays unticked until the agreement is agreed to
		CheckBox box = (CheckBox) Sdk.view(reg, "evbenia_cb_regist_normal");
		// Ticking the box before the agreement is read leaves it unticked.
		box.performClick();
		assertFalse(box.isChecked());
		agree(reg);
		// Agreeing ticks the box.
		assertTrue(box.isChecked());

		Sdk.view(reg, "evbenia_login2").performClick();
		loggedInAs(account);
		// The register dialog closes once the login succeeds.
		assertFalse(reg.isShowing());
	}

	@Test
	public void phoneRegister() throws Exception {
		Dialog reg = openFromLoginForm("evbenia_tv_register_phonenum");
		assertTrue(reg instanceof RegisterByPhoneDialog);
		((EditText) Sdk.view(reg, "evbenia_loginaccount_as_phone")).setText("13800000004");
		Sdk.view(reg, "evbenia_getPhoneCode").performClick();
		Sdk.waitFor(() -> Sdk.server().lastCode("13800000004") != null);
		((EditText) Sdk.view(reg, "evbenia_et_phone_code")).setText(Sdk.server().lastCode("13800000004"));
		agree(reg);
		Sdk.view(reg, "evbenia_sendPhoneCode").performClick();

		// Once the code is accepted, a password screen follows.
		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneRegisterDialog);
		((EditText) Sdk.view("evbenia_reset_loginpassword2")).setText("secret1");
		Sdk.view("evbenia_reset_login2").performClick();
		loggedInAs("13800000004");
	}

	@Test
	public void emailRegister() throws Exception {
		Dialog reg = openFromLoginForm("evbenia_tv_register_tel");
		((EditText) Sdk.view(reg, "evbenia_et_label_email")).setText("gina@mail.example");
		Sdk.view(reg, "evbenia_getPhoneCode").performClick();
		Sdk.waitFor(() -> Sdk.server().lastCode("gina@mail.example") != null);
		((EditText) Sdk.view(reg, "evbenia_et_phone_code")).setText(Sdk.server().lastCode("gina@mail.example"));
		// On the e-mail screen the box is ticked by clicking it, without going through the
		// agreement dialog.
		Sdk.view(reg, "evbenia_cb_regist_phone").performClick();
		Sdk.view(reg, "evbenia_sendPhoneCode").performClick();

		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetPasswordDialog);
		((EditText) Sdk.view("evbenia_reset_loginpassword2")).setText("secret1");
		Sdk.view("evbenia_reset_login2").performClick();
		loggedInAs("gina@mail.example");
	}
}
