/*
 * Tests the float ball and the user center's account pages: each test logs in through Sdk.login,
 * then openUserCenter taps the ball, builds the user center from the intent it started and stores
 * it in fields that home, top, open and str read. Pages opened from the account home are child
 * fragments of the activity's first fragment, and top takes the last of them as the page on
 * screen. close destroys the previous user center before openUserCenter builds the next, and most
 * tests drive a page by filling its fields, clicking its commit view and then waiting for a toast,
 * a server result or a home-page update.
 */
package com.evbenia.layout.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.account.SettingsStore;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.constant.AppConstants;
import com.evbenia.layout.dialog.NormalDialog;
import com.evbenia.layout.floating.LogoFloatView;
import com.evbenia.layout.widget.VerticalViewPager;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The float ball, the user center and its account pages, on the stand-in server. */
@RunWith(SdkTestRunner.class)
public class UserCenterTest {

	/**
	 * Set anew by each test; ucc and uc stay null until openUserCenter first runs, and str and
	 * home need them set.
	 */
	private DemoActivity game;
	private UserCenter$TransPluginActivity uc;
	private ActivityController<UserCenter$TransPluginActivity> ucc;

	/** The system destroys a finished user center. */
	void close() {
		// Finishing an activity does not destroy it under Robolectric, so close drives the
		// lifecycle itself, skipping a user center that is already destroyed.
		if (ucc != null && !uc.isDestroyed()) {
			ucc.pause().stop().destroy();
		}
	}

	static View view(View root, String id) {
		return root.findViewById(ReflectResource.getInstance(root.getContext()).getWidgetViewID(id));
	}

	static String text(View root, String id) {
		return ((TextView) view(root, id)).getText().toString();
	}

	String str(String name) {
		return ReflectResource.getInstance(uc).getString(name);
	}

	/**
	 * The login form's views are looked up through Sdk.view; success is detected from the "login
	 * success" entry in DemoActivity.events, so old entries must be cleared first.
	 */
	static void form(String account, String password) throws Exception {
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		((EditText) Sdk.view("evbenia_loginaccount")).setText(account);
		((EditText) Sdk.view("evbenia_loginpassword")).setText(password);
		Sdk.view("evbenia_login").performClick();
		Sdk.waitFor(() -> DemoActivity.events.toString().contains("login success"));
	}

	/**
	 * Returns null when no ball is attached; floatBallShowsAndOpensUserCenter relies on that after
	 * onPause.
	 */
	static LogoFloatView ball() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof LogoFloatView) {
				return (LogoFloatView) v;
			}
		}
		return null;
	}

	/** Taps the float ball and opens the user center it starts; returns the intent. */
	Intent openUserCenter() throws Exception {
		long t = SystemClock.uptimeMillis();
		ball().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ball().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// The tap must have started the user center on the game activity; the intent is returned
		// so callers can read its extras.
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(UserCenter$TransPluginActivity.class.getName(), i.getComponent().getClassName());
		close();
		ucc = Robolectric.buildActivity(UserCenter$TransPluginActivity.class, i).setup();
		uc = ucc.get();
		// The account id text fills in once the account home has loaded, which is when the caller
		// can start clicking.
		Sdk.waitFor(() -> text(home(), "evbenia_account_tv_account_main_id").length() > 0);
		return i;
	}

	View home() {
		return uc.getWindow().getDecorView();
	}

	/** The page shown on top of the account tab. */
	Fragment top() {
		// Idles the main looper first so pending fragment transactions have committed; the first
		// fragment is taken as the account tab's host.
		ShadowLooper.idleMainLooper();
		List<Fragment> pages = uc.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
		return pages.get(pages.size() - 1);
	}

	/** Clicks a row of the account home and returns the page it opens. */
	View open(String row) throws Exception {
		view(home(), row).performClick();
		return top().getView();
	}

	@Test
	public void floatBallShowsAndOpensUserCenter() throws Exception {
		game = Sdk.login("uc_ball", "pass123");
		assertNotNull(ball());
		// HXOSApi.onPause removes the ball at once, while onResume adds it back only later, hence
		// the wait.
		HXOSApi.onPause(game);
		assertNull(ball());
		HXOSApi.onResume(game);
		Sdk.waitFor(() -> ball() != null);

		// the user center's data (unseen gifts, events, messages) lights the dots on its tabs and on the ball
		openUserCenter();
		assertEquals(View.VISIBLE, view(home(), "evbenia_user_img_point_gift").getVisibility());
		assertEquals(View.VISIBLE, view(home(), "evbenia_user_img_point_msg").getVisibility());
		// Either of the ball's two dot views may carry the red dot.
		assertTrue(view(ball(), "evbenia_logo_img_point_left").getVisibility() == View.VISIBLE
				|| view(ball(), "evbenia_logo_img_point_right").getVisibility() == View.VISIBLE);
		uc.onBackPressed();
		assertTrue(uc.isFinishing());
		close();

		// with the gift dot on, the ball jumps to the gift tab
		assertEquals("GiftHomeFragment", openUserCenter().getStringExtra("JUMP_TO"));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(1, ((VerticalViewPager) view(home(), "evbenia_user_view_pager_user_center")).getCurrentItem());
	}

	@Test
	public void accountHome() throws Exception {
		game = Sdk.login("uc_home", "pass123");
		openUserCenter();
		assertEquals("uc_home", text(home(), "evbenia_account_tv_account_main_id"));
		// The coin label is followed by the balance, 100 for a new user.
		assertEquals(str("hxgame_java_fragment_account_home_coin") + "100", text(home(), "evbenia_account_tv_account_main_nb"));
		assertEquals(str("hxgame_java_fragment_account_home_renzheng_no"), text(home(), "evbenia_account_tv_account_main_verify"));

		view(home(), "evbenia_account_sw_account_main_loginswitch").performClick();
		// Passing true as the default means a false result proves the click stored the value.
		assertFalse(SettingsStore.getInstance(uc).loadBooleanKey(SettingsStore.autoLoginKey, true));

		View service = open("evbenia_account_tv_account_main_server");
		assertEquals(Sdk.server().baseUrl() + "page/service", shadowOf((WebView) view(service, "evbenia_huodong_webview_huodong")).getLastLoadedUrl());
		uc.onBackPressed();
		View recharge = open("evbenia_account_tv_account_main_cz");
		assertEquals(AppConstants.rechargeUrl + "?username=uc_home", shadowOf((WebView) view(recharge, "evbenia_service_wb_account_main_service_web")).getLastLoadedUrl());
		uc.onBackPressed();

		// Logging out asks first; confirming with the dialog's positive button ends the session,
		// finishes the user center, removes the ball and clears the user info.
		view(home(), "evbenia_account_tv_account_main_logout").performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof NormalDialog);
		view(confirm.getWindow().getDecorView(), "evbenia_nomal_positiveButton").performClick();
		assertTrue(DemoActivity.events.contains("logout success"));
		assertTrue(uc.isFinishing());
		assertNull(ball());
		assertNull(SessionManager.getUserInfo());
	}

	/**
	 * Writes a size×size JPEG at the given path, as a camera or crop app would at the location it
	 * was handed.
	 */
	private static File jpeg(String path, int size) throws Exception {
		File f = new File(path);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** The first wheel of the date picker. */
	static NumberPicker year(View v) {
		if (v instanceof NumberPicker) {
			return (NumberPicker) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			NumberPicker p = year(((ViewGroup) v).getChildAt(i));
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void editProfile() throws Exception {
		game = Sdk.login("uc_edit", "pass123");
		openUserCenter();
		View edit = open("evbenia_account_iv_account_main_more");
		((EditText) view(edit, "evbenia_accedit_et_account_main_edit_ninkname")).setText("Hero");
		view(edit, "evbenia_accedit_tv_account_main_edit_birthday").performClick();
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		year(picker).setValue(1995);
		view(picker, "evbenia_data_btn_confirm").performClick();
		// Only the year was changed, and the date reads 1995-1-1, so month and day stay at 1.
		assertEquals("1995-1-1", text(edit, "evbenia_accedit_tv_account_main_edit_birthday"));

		// a picture from the gallery goes to the crop; the player cancels it
		view(edit, "evbenia_accedit_iv_account_main_edit_head").performClick();
		view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "evbenia_photo_ll_gallery").performClick();
		Intent gallery = shadowOf(uc).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A gallery result is handed on to a crop request for the same URI; cancelling the crop
		// leaves the head unchanged.
		shadowOf(uc).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(uc).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		shadowOf(uc).receiveResult(crop, Activity.RESULT_CANCELED, null);

		// one from the camera, then the crop: the host apps write the pictures they were asked for
		view(edit, "evbenia_accedit_iv_account_main_edit_head").performClick();
		view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "evbenia_photo_ll_camera").performClick();
		Intent camera = shadowOf(uc).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera request names its output file in EXTRA_OUTPUT and the crop request in its
		// "output" extra; both files are written before each result is delivered.
		jpeg(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 400);
		shadowOf(uc).receiveResult(camera, Activity.RESULT_OK, new Intent());
		crop = shadowOf(uc).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		jpeg(((Uri) crop.getParcelableExtra("output")).getPath(), 200);
		shadowOf(uc).receiveResult(crop, Activity.RESULT_OK, new Intent());

		view(edit, "evbenia_accedit_tv_account_main_edit_commit").performClick();
		Sdk.waitFor(() -> str("evbenia_java_fragment_edit_user_success").equals(Sdk.toast()));
		Sdk.waitFor(() -> "Hero".equals(text(home(), "evbenia_account_tv_account_main_nickname")));
		// The avatar is uploaded on commit, and the user info then holds its server address under
		// CloudPhoto/image_.
		assertTrue(SessionManager.getUserInfo().getAvatarPicture().startsWith(Sdk.server().baseUrl() + "CloudPhoto/image_"));
		assertEquals("1995-1-1", SessionManager.getUserInfo().getBirthday());
		ImageView head = (ImageView) view(home(), "evbenia_account_iv_account_main_head");
		Sdk.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void realNameVerification() throws Exception {
		game = Sdk.login("uc_verify", "pass123");
		openUserCenter();
		View form = open("evbenia_account_tv_account_main_verify");
		((EditText) view(form, "evbenia_verify_et_account_main_verify_name")).setText("张三");
		((EditText) view(form, "evbenia_verify_et_account_main_verify_num")).setText("11010119900101123");
		// The first number has 17 digits and is refused with the idcard toast; the 18-digit one is
		// accepted.
		view(form, "evbenia_verify_tv_account_main_verify_commit").performClick();
		Sdk.waitFor(() -> str("evbenia_java_fragment_verify_idcard").equals(Sdk.toast()));
		((EditText) view(form, "evbenia_verify_et_account_main_verify_num")).setText("110101199001011234");
		view(form, "evbenia_verify_tv_account_main_verify_commit").performClick();
		Sdk.waitFor(() -> str("hxgame_java_fragment_account_home_renzheng").equals(text(home(), "evbenia_account_tv_account_main_verify")));
		View again = open("evbenia_account_tv_account_main_verify");
		assertEquals("张三", text(again, "evbenia_verify_et_account_main_verify_name"));
		// Reopened, the form shows the stored number with its first six and last four digits kept
		// and the middle replaced by the marker shown.
		assertEquals("110101(๑˙ー˙๑)1234", text(again, "evbenia_verify_et_account_main_verify_num"));
	}

	@Test
	public void changePassword() throws Exception {
		game = Sdk.login("uc_pass", "pass123");
		openUserCenter();
		View form = open("evbenia_account_tv_account_main_pasd");
		((EditText) view(form, "evbenia_uppasswd_et_account_main_uppassword_oldpassword")).setText("pass123");
		((EditText) view(form, "evbenia_uppasswd_et_account_main_uppassword_newpassword")).setText("newpass1");
		((EditText) view(form, "evbenia_uppasswd_et_account_main_uppassword_new2password")).setText("newpass2");
		view(form, "evbenia_uppasswd_tv_account_main_uppassword_commit").performClick();
		// Differing new passwords are refused before anything is sent.
		Sdk.waitFor(() -> str("evbenia_java_check_passwd_confirm").equals(Sdk.toast()));
		((EditText) view(form, "evbenia_uppasswd_et_account_main_uppassword_new2password")).setText("newpass1");
		view(form, "evbenia_uppasswd_tv_account_main_uppassword_commit").performClick();
		Sdk.waitFor(() -> str("evbenia_java_fragment_reset_success").equals(Sdk.toast()));
		// the player logs out and in again with the new password (from the saved account's auto login, "switch account")
		game.logout.performClick();
		// Clearing the events makes form wait for a new "login success" rather than the one from
		// the first login.
		DemoActivity.events.clear();
		game.login.performClick();
		Sdk.waitFor(() -> Sdk.view("evbenia_logining_img_switch_account") != null);
		Sdk.view("evbenia_logining_img_switch_account").performClick();
		form("uc_pass", "newpass1");
	}

	@Test
	public void payRecordsPaged() throws Exception {
		game = Sdk.login("uc_records", "pass123");
		// 35 records: the first page loads 30, the pull-up adds the last 5.
		for (int i = 1; i <= 35; i++) {
			Sdk.server().recharge("uc_records", i);
		}
		openUserCenter();
		View page = open("evbenia_account_tv_account_main_czjl");
		ListView list = (ListView) view(page, "evbenia_payrecord_listview");
		Sdk.waitFor(() -> list.getAdapter().getCount() == 30);
		// a moment later the player scrolls to the end and pulls up for the next page
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		list.setSelection(29);
		Sdk.waitFor(() -> !list.canScrollVertically(1));
		View pull = view(page, "evbenia_payrecord_yl_list_refresh");
		long t = SystemClock.uptimeMillis();
		// The finger goes from y=300 up to y=100: a pull upward, asking for the next page.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
		Sdk.waitFor(() -> list.getAdapter().getCount() == 35);
	}

	@Test
	public void vouchers() throws Exception {
		game = Sdk.login("uc_voucher", "pass123");
		openUserCenter();
		View page = open("evbenia_account_tv_account_main_djq");
		ListView list = (ListView) view(page, "evbenia_fravoucher_listview");
		Sdk.waitFor(() -> list.getAdapter().getCount() == 1);
		EditText code = (EditText) view(page, "evbenia_fravoucher_et_vou_code");
		code.setText("NOSUCHCODE");
		view(page, "evbenia_fravoucher_tv_convert").performClick();
		// An unknown code gives a toast and leaves the list at one voucher; a valid code adds a
		// second.
		Sdk.waitFor(() -> "兑换码无效".equals(Sdk.toast()));
		code.setText("EVBENIA10");
		view(page, "evbenia_fravoucher_tv_convert").performClick();
		Sdk.waitFor(() -> list.getAdapter().getCount() == 2);
		// The title's right icon opens the description page, which becomes the top page.
		view(page, "evbenia_fragment_title_iv_right_icon").performClick();
		assertEquals(str("evbenia_vou_desc"), text(top().getView(), "evbenia_voucherdesc_tv_voucher_desc"));
	}
}
