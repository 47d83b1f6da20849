/*
 * Checks that key views of the SDK's screens are laid out and actually painted, in a landscape and
 * a portrait configuration under native graphics. screens runs one full walk: log in once and log
 * out, show the form with the saved account and its popup, log in again, visit the user center
 * tabs with the UserCenterContentTest helpers, then the pay center from PayTest and its balance
 * dialog. At each stop, seen idles the main looper, draws the root into a bitmap and checks every
 * named view. The view must be shown with a non-empty visible rect and a non-transparent pixel
 * inside it, and any non-editable text must fit its content width. The two tests differ only in
 * qualifiers and account name, so each has its own server user.
 */
package com.evbenia.layout.fragment;

import static com.evbenia.layout.fragment.UserCenterContentTest.click;
import static com.evbenia.layout.fragment.UserCenterContentTest.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.layout.floating.LogoFloatView;
import com.evbenia.layout.pay.PayTest;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * What the player sees and presses has a size on screen, drawn in a landscape and a portrait window: the login form and
 * its saved accounts, the user center's account, gift and message pages, the gift detail, the pay center and the
 * balance dialog.
 */
@RunWith(SdkTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest {

	/** Lets animations and scrolls end, draws the window, then checks that each view shows something, and a text shows whole. */
	static void seen(View root, String... ids) {
		// One second of idle lets pending animations and scrolls end before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap window = drawn(root);
		for (String id : ids) {
			View v = find(root, id);
			Rect r = new Rect();
			// The id is the failure message, so it names the view that is missing or has no size.
			assertTrue(id, v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
			boolean painted = false;
			// The scan covers the view's rect in the bitmap and stops at the first pixel whose
			// alpha is above 0.
			for (int x = r.left; x < r.right && !painted; x++) {
				for (int y = r.top; y < r.bottom && !painted; y++) {
					painted = Color.alpha(window.getPixel(x, y)) > 0;
				}
			}
			assertTrue(id + " is drawn", painted);
			// EditText is left out because its text is typed input, not a label that must show
			// whole.
			if (v instanceof TextView && !(v instanceof EditText)) {
				TextView t = (TextView) v;
				float text = t.getPaint().measureText(t.getText().toString());
				// One pixel of slack for rounding: with a width of 200 and 10 padding on each
				// side, text up to 181 wide passes.
				assertTrue(id + " shows " + t.getText() + " whole", text <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() + 1);
			}
		}
	}

	private static Bitmap drawn(View v) {
		// ARGB_8888 keeps the alpha channel, so pixels nothing drew read as alpha 0.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private static View form() throws Exception {
		Sdk.waitFor(() -> Sdk.view("evbenia_login") != null);
		// The root of the form's window, so the whole dialog is drawn and searched.
		return Sdk.view("evbenia_login").getRootView();
	}

	private void screens(String account) throws Exception {
		DemoActivity game = Sdk.startGame();
		Sdk.server().addUser(account, "pass123");
		ShadowSettings.setCanDrawOverlays(true);
		// logged in once without auto login: the next login shows the form with the saved account
		game.login.performClick();
		((EditText) find(form(), "evbenia_loginaccount")).setText(account);
		((EditText) find(form(), "evbenia_loginpassword")).setText("pass123");
		find(form(), "evbenia_cb_login_auto").performClick();
		click(form(), "evbenia_login");
		// The notice shown after login is closed before logging out.
		Sdk.closeNotice();
		game.logout.performClick();
		game.login.performClick();
		// With a saved account the form shows the select button next to the account field.
		seen(form(), "evbenia_loginaccount", "evbenia_btn_select", "evbenia_loginpassword", "evbenia_cb_login_auto", "evbenia_tv_find_pwd",
				"evbenia_login", "evbenia_tv_register_logintype", "evbenia_tv_register_tel", "evbenia_tv_register_one", "evbenia_tv_register_phonenum");
		click(form(), "evbenia_btn_select");
		// The saved-accounts list is the application's latest popup window.
		PopupWindow accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		seen(accounts.getContentView().getRootView(), "evbenia_accitem_item_text", "evbenia_accitem_delImage");
		accounts.dismiss();
		// The login goes through again with the saved account.
		click(form(), "evbenia_login");
		Sdk.closeNotice();

		UserCenterContentTest pages = new UserCenterContentTest();
		// The user center is opened from the float ball; its decor view is the root that is drawn.
		View uc = pages.userCenter(game, LogoFloatView.class).getWindow().getDecorView();
		click(uc, "evbenia_user_layout_tab_account");
		seen(uc, "evbenia_user_tv_account", "evbenia_user_tv_msg", "evbenia_account_iv_account_main_head", "evbenia_account_tv_account_main_id");
		click(uc, "evbenia_user_layout_tab_gift");
		// The list is waited for until it has its four gifts from the server.
		Sdk.waitFor(() -> ((ListView) find(uc, "evbenia_fragift_lv_gift_main_list_list")).getCount() == 4);
		UserCenterContentTest.item(uc, "evbenia_fragift_lv_gift_main_list_list", 0);
		// The get-code button becomes enabled once the gift detail has loaded.
		Sdk.waitFor(() -> find(uc, "evbenia_giftinfo_tv_gift_main_info_getcode").isEnabled());
		seen(uc, "evbenia_giftinfo_iv_gift_main_info_logo", "evbenia_giftinfo_tv_gift_main_info_name", "evbenia_giftinfo_tv_gift_main_info_leftpoint", "evbenia_giftinfo_tv_gift_main_info_getcode");
		click(uc, "evbenia_user_layout_tab_msg");
		Sdk.waitFor(() -> ((ListView) find(uc, "evbenia_msg_lv_account_main_message_list")).getCount() == 3);
		seen(uc, "evbenia_msg_lv_account_main_message_list", "evbenia_msg_tv_account_main_message_readall");
		// The user center is ended before the pay center opens.
		pages.destroy();

		Activity pc = PayTest.payCenter(game);
		View center = pc.getWindow().getDecorView();
		// The arrow is drawn before and after its click; the two bitmaps must differ.
		Bitmap folded = drawn(find(center, "evbenia_id_iv_pay_arrow"));
		click(center, "evbenia_id_iv_pay_arrow");
		assertFalse("the arrow shows its state", folded.sameAs(drawn(find(center, "evbenia_id_iv_pay_arrow"))));
		seen(center, "evbenia_pay_img_close", "evbenia_pay_tv_product_info", "evbenia_pay_tv_voucher_select", "evbenia_pay_grid_recharge", "evbenia_pay_bt_pay");
		click(center, "evbenia_pay_bt_pay");
		// The pay button opens the balance dialog, which is found by its own button.
		Sdk.waitFor(() -> Sdk.view("evbenia_pay_blance_bt_pay") != null);
		seen(Sdk.view("evbenia_pay_blance_bt_pay").getRootView(), "evbenia_pay_blance_iv_back", "evbenia_pay_blance_iv_refresh", "evbenia_pay_blance_tv_coin_balance", "evbenia_pay_blance_cb_coin_select",
				"evbenia_pay_blance_tv_coin_balance_zs", "evbenia_pay_blance_tv_coin_balance_zs_unit", "evbenia_pay_blance_cb_coin_select_zs", "evbenia_pay_blance_bt_pay");
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land")
	public void landscape() throws Exception {
		// Each orientation uses its own account, so the two runs do not share a server user.
		screens("screen_land");
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp-port")
	public void portrait() throws Exception {
		screens("screen_port");
	}
}
