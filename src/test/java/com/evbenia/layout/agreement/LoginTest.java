/*
 * Drives login flows from the example game's buttons through the SDK's dialogs. It then checks the
 * events the game records, the saved account, the session and the float windows. submitForm
 * presses the game's login button and fills in and sends the form; last reads the newest event;
 * floats lists the views held by Robolectric's window manager, and shown filters them by class.
 * Overlay permission is granted through ShadowSettings before logins that should show the float
 * ball. serverAsBefore turns phone binding off after every test, because that server setting would
 * otherwise carry into the next test.
 */
package com.evbenia.layout.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.account.UserInfoDao;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.bean.MessageInfoBean;
import com.evbenia.layout.dialog.NoticeDialog;
import com.evbenia.layout.floating.LogoFloatView;
import com.evbenia.layout.floating.TopWarnFloatView;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.resloader.ReflectResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Login, auto login, bind phone, logout, notice and marquee: from the example game's buttons. */
@RunWith(SdkTestRunner.class)
public class LoginTest {

	/**
	 * Set at the start of each test; submitForm presses this game's login button.
	 */
	private DemoActivity game;

	@After
	public void serverAsBefore() {
		Sdk.server().requirePhoneBinding(false);
	}

	private static String last() {
		// With no events recorded, get(-1) throws.
		return DemoActivity.events.get(DemoActivity.events.size() - 1);
	}

	private static String text(String view) {
		return ((TextView) Sdk.view(view)).getText().toString();
	}

	/** The SDK's float windows (ball, marquee) on the screen. */
	private static List<View> floats() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// The shadow window manager's views are the windows added through the window manager,
		// which is where the float ball and marquee live.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private static boolean shown(Class<?> floatView) {
		return floats().stream().anyMatch(floatView::isInstance);
	}

	/** As a player: the game's login button, then the form filled in and sent. */
	private void submitForm(String account, String password) throws Exception {
		game.login.performClick();
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		((EditText) Sdk.view("evbenia_loginaccount")).setText(account);
		((EditText) Sdk.view("evbenia_loginpassword")).setText(password);
		Sdk.view("evbenia_login").performClick();
	}

	@Test
	public void loginWithPassword() throws Exception {
		game = Sdk.startGame();
		Sdk.server().addUser("alice01", "secret1");
		ShadowSettings.setCanDrawOverlays(true);
		submitForm("alice01", "secret1");
		// The logging-in dialog shows right after the form is sent, before the server replies.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginingDialog);
		Sdk.waitFor(() -> last().startsWith("login"));

		// The event holds the result, a null field, the account and the current token.
		assertEquals("login success null alice01 " + HXOSApi.getToken(), last());
		assertTrue(HXOSApi.isLogin());
		UserInfoDao dao = new UserInfoDao(game);
		// A successful form login saves the account as the auto-login user.
		assertEquals("alice01", dao.getAutoLoginUser().getAccount());
		dao.closeDatabase();
		// With overlay permission granted, the float ball appears after login.
		assertTrue(shown(LogoFloatView.class));
	}

	@Test
	public void formCheckWrongPasswordAndCancel() throws Exception {
		game = Sdk.startGame();
		Sdk.server().addUser("bob0001", "secret1");
		// The empty-account message comes from the SDK's resources and is compared with the toast.
		String emptyAccount = ReflectResource.getInstance(game).getString("evbenia_java_check_account");
		submitForm("", "secret1");
		Sdk.waitFor(() -> emptyAccount.equals(Sdk.toast()));
		// The form stays open with the account field still empty.
		assertEquals("", text("evbenia_loginaccount"));

		// the stand-in's message, then the form again with what was typed
		((EditText) Sdk.view("evbenia_loginaccount")).setText("bob0001");
		((EditText) Sdk.view("evbenia_loginpassword")).setText("wrong99");
		Sdk.view("evbenia_login").performClick();
		// After the failure the form shows again; it is waited for before the toast and field are
		// read.
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		assertEquals("账号或密码错误", Sdk.toast());
		assertEquals("bob0001", text("evbenia_loginaccount"));
		assertEquals("login failed", last());

		// Back pressed on the form cancels the login, which is reported as its own event.
		ShadowDialog.getLatestDialog().onBackPressed();
		Sdk.waitFor(() -> last().equals("login canceled"));
		assertFalse(HXOSApi.isLogin());
	}

	@Test
	public void autoLoginWithTheSavedToken() throws Exception {
		// Sdk.login leaves a saved account, so the next press of the login button logs in
		// automatically without the form.
		game = Sdk.login("carol01", "secret1");
		String token = HXOSApi.getToken();
		game.login.performClick();
		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginingDialog);
		assertEquals("carol01", text("evbenia_logining_tv_login_account"));
		// Two success events: one from Sdk.login and one from the auto login, which also brings a
		// new token.
		Sdk.waitFor(() -> DemoActivity.events.stream().filter(e -> e.startsWith("login success")).count() == 2);
		assertNotEquals(token, HXOSApi.getToken());
		assertEquals("login success null carol01 " + HXOSApi.getToken(), last());
	}

	@Test
	public void bindPhoneWhenTheServerAsks() throws Exception {
		// The server is told to ask for phone binding; serverAsBefore turns this off again.
		Sdk.server().requirePhoneBinding(true);
		game = Sdk.startGame();
		Sdk.server().addUser("dave001", "secret1");
		ShadowSettings.setCanDrawOverlays(true);
		submitForm("dave001", "secret1");
		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
		// Login success is reported before the binding, but the float ball stays hidden until the
		// phone is bound.
		assertEquals("login success null dave001 " + HXOSApi.getToken(), last());
		assertFalse(shown(LogoFloatView.class));

		((EditText) Sdk.view("evbenia_loginaccount_as_phone")).setText("13900000007");
		Sdk.view("evbenia_getPhoneCode").performClick();
		Sdk.waitFor(() -> Sdk.server().lastCode("13900000007") != null);
		((EditText) Sdk.view("evbenia_et_phone_code")).setText(Sdk.server().lastCode("13900000007"));
		Sdk.view("evbenia_sendPhoneCode").performClick();
		// After binding, the float ball shows and then the notice.
		Sdk.waitFor(() -> shown(LogoFloatView.class));
		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
	}

	@Test
	public void logoutClearsTheSession() throws Exception {
		game = Sdk.login("erin001", "secret1");
		// the user center, opened from the ball, is a plugin activity
		floats().stream().filter(v -> v instanceof LogoFloatView).findFirst().get().performClick();
		Intent center = shadowOf(game).getNextStartedActivity();
		UserCenter$TransPluginActivity userCenter = Robolectric.buildActivity(UserCenter$TransPluginActivity.class, center).setup().get();

		game.logout.performClick();
		assertEquals("logout success", last());
		assertFalse(HXOSApi.isLogin());
		assertNull(SessionManager.getUserInfo());
		// Neither the ball nor the marquee window remains.
		assertFalse(shown(LogoFloatView.class) || shown(TopWarnFloatView.class));
		// Logout finishes the user center that is open.
		assertTrue(userCenter.isFinishing());
	}

	@Test
	public void noticeThenMarquee() throws Exception {
		game = Sdk.startGame();
		Sdk.server().addUser("fred001", "secret1");
		ShadowSettings.setCanDrawOverlays(true);
		submitForm("fred001", "secret1");
		Sdk.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
		WebView page = (WebView) Sdk.view("evbenia_notice_webview_notice");
		// The notice's web view loads a page from the server's base URL.
		assertEquals(Sdk.server().baseUrl() + "page/notice-1", shadowOf(page).getLastLoadedUrl());

		// Closing the notice lets the marquee window show.
		Sdk.closeNotice();
		// a click on the marquee opens its message in the user center
		ViewGroup top = (ViewGroup) floats().stream().filter(v -> v instanceof TopWarnFloatView).findFirst().get();
		// The marquee's first child takes the click.
		top.getChildAt(0).performClick();
		Intent center = shadowOf(game).getNextStartedActivity();
		assertEquals(UserCenter$TransPluginActivity.class.getName(), center.getComponent().getClassName());
		// The extras send the user center to its message fragment with the message whose id is 1.
		assertEquals("MessageInfoFragment", center.getStringExtra("JUMP_TO"));
		assertEquals(1, ((MessageInfoBean) center.getSerializableExtra("MessageInfoFragment_data")).getId());
	}
}
