package com.evbenia.layout.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.callback.HXOSPayCallBack;
import com.evbenia.gamesdk.model.params.HXOSPayParams;
import com.evbenia.layout.activity.OverseasH5Web$GenPluginActivity;
import com.evbenia.layout.activity.PayCenter$DialogPluginActivity;
import com.evbenia.layout.activity.WXGFWeb$GenPluginActivity;
import com.evbenia.layout.agreement.AgreementDialog;
import com.evbenia.layout.bean.PayInfo;
import com.evbenia.layout.bean.PayVoucher;
import com.evbenia.layout.dialog.BalancePayDialog;
import com.evbenia.layout.dialog.PayCancelDialog;
import com.evbenia.layout.dialog.PayDescDialog;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The pay jobs, from the example game's pay button, against the stand-in server. */
@RunWith(SdkTestRunner.class)
public class PayTest {

	/**
	 * Shared by every test in the JVM and only ever incremented, so with the time suffix each
	 * start() gets a new account name.
	 */
	private static int count;
	/**
	 * The logged-in example game; start() sets it, or the first test sets it directly without
	 * logging in.
	 */
	private DemoActivity game;
	/**
	 * Account of the current test; lastOrder reads the server's orders under this name.
	 */
	private String user;

	// ------------------------------------------------------------ what a player does

	private static View find(Activity a, String id) {
		// Resolves the widget id by its name through ReflectResource; the result is null when the
		// activity's layout has no such view.
		return a.findViewById(ReflectResource.getInstance(a).getWidgetViewID(id));
	}

	private static Dialog dialog() {
		// May be a dialog that is already dismissed, so callers check isShowing where it matters.
		return ShadowDialog.getLatestDialog();
	}

	private void start() throws Exception {
		// Example: the third start at a time whose last five digits are 12345 gives "payer312345".
		user = "payer" + (++count) + System.currentTimeMillis() % 100000;
		game = Sdk.login(user, "pass1234");
	}

	private static String text(View v) {
		// Throws ClassCastException when the view is not a TextView.
		return ((TextView) v).getText().toString();
	}

	private static boolean shown(View v) {
		// INVISIBLE and GONE both count as not shown.
		return v.getVisibility() == View.VISIBLE;
	}

	/** Waits until done holds; as a player agrees to the top-up terms when asked. */
	private static void until(Callable<Boolean> done) throws Exception {
		Sdk.waitFor(() -> {
			// Checked on every poll, so a flow that stops at the terms goes on before the
			// condition is tested.
			if (dialog() instanceof AgreementDialog && dialog().isShowing()) {
				Sdk.agree(dialog());
			}
			return done.call();
		});
	}

	/** Waits for the game's callback the pay center gives 500 ms after a pay page reported. */
	private static void laterResult(String event) throws Exception {
		Sdk.waitFor(() -> {
			// Each poll moves the main looper's clock 100 ms, so delayed main-thread work comes
			// due as polls go by; a 500 ms delay takes about five polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return DemoActivity.events.contains(event);
		});
	}

	/** Taps the game's pay button and opens the pay center it starts. */
	public static PayCenter$DialogPluginActivity payCenter(DemoActivity game) throws Exception {
		// Earlier callbacks are dropped, so assertions on events see only this pay.
		DemoActivity.events.clear();
		game.pay.performClick();
		// A one-element array, because the lambda can only capture effectively final locals.
		Intent[] started = new Intent[1];
		until(() -> {
			Intent i = shadowOf(game).getNextStartedActivity();
			// getNextStartedActivity consumes each intent, so other started activities are
			// skipped; once found, the pay center intent is kept even if later polls return null.
			started[0] = i != null && i.getComponent() != null && i.getComponent().getClassName().equals(PayCenter$DialogPluginActivity.class.getName()) ? i : started[0];
			return started[0] != null;
		});
		// setup runs the activity's lifecycle up to resumed, with the captured intent as its
		// launch intent.
		return Robolectric.buildActivity(PayCenter$DialogPluginActivity.class, started[0]).setup().get();
	}

	/** Taps the item of the list (the pay types, opened by the arrow; the vouchers) that matches. */
	private static void tap(AdapterView<?> list, Predicate<Object> item) {
		// Items are checked in adapter order and the first match is tapped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.test(list.getAdapter().getItem(i))) {
				// A fresh row view is passed, and the index serves as both position and id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// No matching item fails the test.
		throw new AssertionError("no such item");
	}

	private static void choose(Activity payCenter, int payId) {
		// The arrow is tapped only while the grid is hidden, so an open grid is left as it is.
		if (!shown(find(payCenter, "evbenia_pay_grid_recharge"))) {
			find(payCenter, "evbenia_id_iv_pay_arrow").performClick();
		}
		tap((AdapterView<?>) find(payCenter, "evbenia_pay_grid_recharge"), o -> ((PayInfo) o).getId() == payId);
	}

	private static void tapVoucher(String name) {
		// The list lives in the latest dialog; if that dialog is not showing, Sdk.view returns
		// null and the cast call fails.
		tap((AdapterView<?>) Sdk.view("evbenia_select_voucher_lv_voucher"), o -> name.equals(((PayVoucher) o).getType_name()));
	}

	/** The stand-in's newest order of the user. */
	private Map<String, Object> lastOrder() {
		List<Map<String, Object>> orders = Sdk.server().orders(user);
		// Takes the last element as the newest; an empty list throws IndexOutOfBoundsException.
		return orders.get(orders.size() - 1);
	}

	/**
	 * As the WebView does with the stand-in's pay page: the player taps the link with this text, each URL the page
	 * goes to (the link, then the server's redirect) is reported to the activity's WebViewClient.
	 */
	private static void tapLink(WebView web, String text) throws Exception {
		WebViewClient client = shadowOf(web).getWebViewClient();
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		client.onPageStarted(web, page.toString(), null);
		InputStream in = page.openStream();
		// The "\\A" delimiter makes next() return the whole body; the link text must follow the
		// href's closing quote and ">" directly, and it is inserted into the regex unescaped.
		Matcher m = Pattern.compile("href=\"([^\"]*)\">" + text).matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		assertTrue(m.find());
		String url = new URL(page, m.group(1)).toString();
		client.shouldOverrideUrlLoading(web, url);
		// If the client loaded the link into the WebView itself, the server's redirect is fetched
		// by hand and reported as the next URL; if the client handled the link, nothing more is
		// reported.
		if (url.equals(shadowOf(web).getLastLoadedUrl())) {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are not followed so that the Location header can be read; with no
			// redirect, null is passed on.
			con.setInstanceFollowRedirects(false);
			client.shouldOverrideUrlLoading(web, con.getHeaderField("Location"));
		}
	}

	/**
	 * The amount and role name vary so the validation tests can break one field at a time; the
	 * product name is checked later on the pay center.
	 */
	private static HXOSPayParams params(String userName, int amount, String roleName) {
		HXOSPayParams p = new HXOSPayParams();
		p.setUsername(userName);
		p.setAmount(amount);
		// nanoTime gives each call its own order id.
		p.setOrderid("cp" + System.nanoTime());
		p.setProductname("60 gems");
		p.setRolenid("r1");
		p.setRolename(roleName);
		p.setGameServerId("s1");
		p.setGameServerName("Server 1");
		p.setGearMark("1");
		return p;
	}

	/** The game's callbacks, recorded as the example game does. */
	private static HXOSPayCallBack events() {
		return new HXOSPayCallBack() {
			// Each callback adds a fixed string, so tests compare the list's toString, e.g. "[pay
			// cancel]".
			public void onPaySuccess() { DemoActivity.events.add("pay success"); }
			public void onPayFailed() { DemoActivity.events.add("pay failed"); }
			public void onPayCancel() { DemoActivity.events.add("pay cancel"); }
			public void onPayChecking() { DemoActivity.events.add("pay checking"); }
		};
	}

	// ------------------------------------------------------------ the jobs

	@Test
	public void payChecksThenPayCenterShowsThePreOrder() throws Exception {
		// Started without logging in, so logging out leaves no session for the pay check.
		game = Sdk.startGame();
		game.logout.performClick();
		DemoActivity.events.clear();
		game.pay.performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		start();
		DemoActivity.events.clear();
		// Both the name-mismatch and zero-amount checks show their toast at once, before any
		// server call.
		HXOSApi.pay(game, params("someone-else", 6, "Hero"), events());
		assertEquals("支付用户名与登录用户不一致", ShadowToast.getTextOfLatestToast());
		HXOSApi.pay(game, params(user, 0, "Hero"), events());
		assertEquals("支付金额必须大于0", ShadowToast.getTextOfLatestToast());
		game.pay.performClick(); // again within 2 s
		assertEquals("操作太频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("[pay cancel, pay cancel]", DemoActivity.events.toString());
		// Waits out the 2 s repeat window that the previous tap ran into.
		Thread.sleep(2000);
		HXOSApi.pay(game, params(user, 6, ""), events());
		// The empty role name is only reported later, so the toast is awaited.
		Sdk.waitFor(() -> "支付参数错误".equals(Sdk.toast()));
		assertEquals(3, DemoActivity.events.size());
		// None of the refused calls reached the server as an order.
		assertTrue(Sdk.server().orders(user).isEmpty());

		PayCenter$DialogPluginActivity pc = payCenter(game);
		// Opening the pay center creates exactly one pre-order on the server.
		assertEquals(1, Sdk.server().orders(user).size());
		assertEquals("60 gems", text(find(pc, "evbenia_pay_tv_product_info")));
		assertEquals("￥6.0", text(find(pc, "evbenia_pay_tv_orderamount_info")));
		assertEquals("6.0", text(find(pc, "evbenia_pay_tv_fee_detail")));
		assertEquals(5, ((AdapterView<?>) find(pc, "evbenia_pay_grid_recharge")).getAdapter().getCount()); // the other pay types
		assertEquals("不使用", text(find(pc, "evbenia_pay_tv_voucher_amount"))); // the new-player voucher needs 30

		// the back key asks too
		pc.onBackPressed();
		// The negative button of the confirm dialog leaves the pay and reports cancel.
		Sdk.view("evbenia_nomal_negativeButton").performClick();
		assertEquals("[pay cancel]", DemoActivity.events.toString());
		assertTrue(pc.isFinishing());
	}

	@Test
	public void balancePayWithPlatformCoinGiftCoinAndBoth() throws Exception {
		start();
		int[][] after = {{94, 20}, {94, 14}, {0, 12}, {0, 3}}; // from 100 coins and 20 gift coins
		for (int i = 0; i < 4; i++) {
			if (i == 2) {
				// Trace: 4 coins do not cover 6, so the mixed choice takes 4 coins and 2 gift
				// coins, leaving 0/12.
				Sdk.server().setCoins(user, 4, 14);
			}
			PayCenter$DialogPluginActivity pc = payCenter(game);
			find(pc, "evbenia_pay_bt_pay").performClick();
			assertTrue(dialog() instanceof BalancePayDialog);
			assertEquals("6.0", text(Sdk.view("evbenia_pay_blance_tv_payamount")));
			if (i == 1) {
				Sdk.view("evbenia_pay_blance_cb_coin_select_zs").performClick(); // the gift coin
			} else if (i == 2) {
				assertTrue(((CheckBox) Sdk.view("evbenia_pay_blance_cb_coin_select_mix")).isChecked()); // 4 coins: both
			} else if (i == 3) {
				Sdk.server().setCoins(user, 0, 3); // spent elsewhere meanwhile
			}
			Sdk.view("evbenia_pay_blance_bt_pay").performClick();
			// The last round loses its balance after the dialog opened, so the server refuses it.
			String result = i == 3 ? "pay failed" : "pay success";
			until(() -> DemoActivity.events.contains(result));
			// Joined as "coins/gift" so a failure message shows both values.
			assertEquals(after[i][0] + "/" + after[i][1], Sdk.server().coins(user)[0] + "/" + Sdk.server().coins(user)[1]);
		}
		assertEquals("余额不足", Sdk.toast());
		// The refused order stays unpaid.
		assertEquals("0", lastOrder().get("status"));

		// a balance below the amount: the dialog does not let pay
		PayCenter$DialogPluginActivity pc = payCenter(game);
		find(pc, "evbenia_pay_bt_pay").performClick();
		// 0 coins plus 3 gift coins is below 6, so the pay button is disabled and labelled.
		assertFalse(Sdk.view("evbenia_pay_blance_bt_pay").isEnabled());
		assertEquals("余额不足", text(Sdk.view("evbenia_pay_blance_bt_pay")));
		Sdk.view("evbenia_pay_blance_iv_back").performClick();
		find(pc, "evbenia_pay_img_close").performClick();
		// Backing out: the balance dialog, the pay center, then confirming the cancel.
		Sdk.view("evbenia_nomal_negativeButton").performClick();
	}

	@Test
	public void voucherChoiceChangesTheAmountAndAFullVoucherPays() throws Exception {
		start();
		// The voucher is in the account before the pay center opens, so the pre-order already
		// offers it.
		Sdk.server().redeem(user, "FREE6");
		PayCenter$DialogPluginActivity pc = payCenter(game);
		// the usable voucher is chosen: it covers all
		assertEquals("-6", text(find(pc, "evbenia_pay_tv_voucher_amount")));
		assertEquals("0", text(find(pc, "evbenia_pay_tv_fee_detail")));
		assertEquals("代金券支付", text(find(pc, "evbenia_id_tv_pay_title")));

		find(pc, "evbenia_pay_tv_voucher_select").performClick();
		// Three rows: no voucher, the new-player voucher and the 6-yuan voucher.
		assertEquals(3, ((AdapterView<?>) Sdk.view("evbenia_select_voucher_lv_voucher")).getAdapter().getCount());
		tapVoucher("新人代金券");
		// The new-player voucher is refused below 30 with a toast and is not applied.
		Sdk.waitFor(() -> "满30元可用".equals(Sdk.toast()));
		tapVoucher("不使用代金券");
		assertEquals("6.0", text(find(pc, "evbenia_pay_tv_fee_detail")));
		assertEquals("余额支付", text(find(pc, "evbenia_id_tv_pay_title")));

		find(pc, "evbenia_pay_tv_voucher_select").performClick();
		tapVoucher("6元无门槛券");
		assertEquals("0", text(find(pc, "evbenia_pay_tv_fee_detail")));
		// With the fee at 0 the pay goes straight to the server, with no balance dialog.
		find(pc, "evbenia_pay_bt_pay").performClick();
		until(() -> DemoActivity.events.contains("pay success"));
		// Recorded with the voucher's bank code, marked paid, and the voucher marked as used.
		assertEquals("VOUYL", lastOrder().get("bank"));
		assertEquals("1", lastOrder().get("status"));
		assertEquals("1", ((Map<?, ?>) lastOrder().get("voucher")).get("using"));
	}

	@Test
	public void webPayPagesReportBackToThePayCenter() throws Exception {
		start();
		// 12: WeChat H5 page, the player confirms: paid
		PayCenter$DialogPluginActivity pc = payCenter(game);
		choose(pc, 12);
		find(pc, "evbenia_pay_bt_pay").performClick();
		// peek leaves the intent queued for getNextStartedActivity below.
		Sdk.waitFor(() -> shadowOf(pc).peekNextStartedActivity() != null);
		Intent intent = shadowOf(pc).getNextStartedActivity();
		// The WeChat page gets the server's pay page URL for this order in its "html" extra.
		assertEquals(Sdk.server().baseUrl() + "pay/web?order=" + lastOrder().get("order"), intent.getStringExtra("html"));
		WXGFWeb$GenPluginActivity wx = Robolectric.buildActivity(WXGFWeb$GenPluginActivity.class, intent).setup().get();
		tapLink((WebView) find(wx, "evbenia_web_msf_web"), "确认支付");
		// The page finishes itself after the confirm link; the result reaches the game only after
		// the pay center's delay.
		assertTrue(wx.isFinishing());
		laterResult("pay success");
		assertEquals("1", lastOrder().get("status"));

		// 18: overseas H5 page (with its fee agreed), the player closes it
		PayCenter$DialogPluginActivity pc2 = payCenter(game);
		choose(pc2, 18);
		((CheckBox) find(pc2, "evbenia_pay_cb_des")).setChecked(true);
		find(pc2, "evbenia_pay_bt_pay").performClick();
		Sdk.waitFor(() -> shadowOf(pc2).peekNextStartedActivity() != null);
		intent = shadowOf(pc2).getNextStartedActivity();
		// The overseas page gets the server's base URL as its "head" extra.
		assertEquals(Sdk.server().baseUrl(), intent.getStringExtra("head"));
		OverseasH5Web$GenPluginActivity h5 = Robolectric.buildActivity(OverseasH5Web$GenPluginActivity.class, intent).setup().get();
		tapLink((WebView) find(h5, "evbenia_web_msf_web"), "关闭");
		laterResult("pay failed");
		assertEquals("0", lastOrder().get("status"));
		// 18 again: the page sends the player to Alipay; back from it, the player leaves the page: the pay is checked
		PayCenter$DialogPluginActivity pc4 = payCenter(game);
		choose(pc4, 18);
		((CheckBox) find(pc4, "evbenia_pay_cb_des")).setChecked(true);
		find(pc4, "evbenia_pay_bt_pay").performClick();
		Sdk.waitFor(() -> shadowOf(pc4).peekNextStartedActivity() != null);
		h5 = Robolectric.buildActivity(OverseasH5Web$GenPluginActivity.class, shadowOf(pc4).getNextStartedActivity()).setup().get();
		WebView web = (WebView) find(h5, "evbenia_web_msf_web");
		// An alipays: link goes to the client directly, as the page would send it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067");
		h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Leaving the page after the Alipay hop and confirming leads to a status check rather than
		// a failure.
		Sdk.view("evbenia_nomal_negativeButton").performClick();
		laterResult("pay checking");

		// 19: the server asks for the browser (isExternal "1")
		PayCenter$DialogPluginActivity pc3 = payCenter(game);
		choose(pc3, 19);
		find(pc3, "evbenia_pay_bt_pay").performClick();
		Sdk.waitFor(() -> shadowOf(pc3).peekNextStartedActivity() != null);
		intent = shadowOf(pc3).getNextStartedActivity();
		// An external pay opens the order's page as an ACTION_VIEW intent for the browser.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Sdk.server().baseUrl() + "pay/web?order=" + lastOrder().get("order"), intent.getDataString());
		// Cancelling from the pay center afterwards reports only cancel.
		pc3.onBackPressed();
		Sdk.view("evbenia_nomal_negativeButton").performClick();
		assertEquals("[pay cancel]", DemoActivity.events.toString());
	}

	@Test
	public void cardPayIsRefusedByThePayCenter() throws Exception {
		start();
		PayCenter$DialogPluginActivity pc = payCenter(game);
		// Choosing the card type shows a toast only.
		choose(pc, 4);
		Sdk.waitFor(() -> "暂不支持点卡支付".equals(Sdk.toast()));
		// the pay button stays: PayController asks for the card page, which it cannot read (String is no ResultWrapper)
		find(pc, "evbenia_pay_bt_pay").performClick();
		until(() -> DemoActivity.events.contains("pay failed"));
		assertEquals("获取支付参数失败", Sdk.toast());
		// The failed parameter fetch starts no pay page.
		assertNull(shadowOf(pc).getNextStartedActivity());
	}

	@Test
	public void googleBillingUnpaidFailsPaidIsVerified() throws Exception {
		start();
		Sdk.server().setOtherShow(user, 0); // the server's record says Google billing
		try {
			DemoActivity.events.clear();
			game.pay.performClick();
			// With the billing client unpaid, the Google flow reports failure and the order stays
			// at "0".
			until(() -> DemoActivity.events.contains("pay failed"));
			assertEquals("0", lastOrder().get("status"));

			// A static switch on the billing class; the finally below turns it off so later tests
			// see an unpaid client.
			BillingClient.setPaid(true);
			DemoActivity.events.clear();
			game.pay.performClick();
			until(() -> DemoActivity.events.contains("pay success"));
			assertEquals("1", lastOrder().get("status"));
			assertEquals("GOOGLEPAY", lastOrder().get("bank"));
			// The paid Google flow leaves no dialog showing.
			assertFalse(dialog().isShowing());
		} finally {
			BillingClient.setPaid(false);
		}
	}

	@Test
	public void closingAsksToConfirmAndTheFeeIsDescribed() throws Exception {
		start();
		PayCenter$DialogPluginActivity pc = payCenter(game);
		choose(pc, 18);
		assertTrue(shown(find(pc, "evbenia_pay_layout_fee_amount")));
		// 5% of 6 is 0.3.
		assertEquals("0.3 (5.00% )", text(find(pc, "evbenia_pay_tv_fee")));
		find(pc, "evbenia_pay_bt_pay").performClick();
		// Paying before the fee description is accepted is refused with a toast.
		Sdk.waitFor(() -> "请先阅读并同意《手续费说明》".equals(Sdk.toast()));
		find(pc, "evbenia_pay_tv_des").performClick();
		PayDescDialog desc = (PayDescDialog) dialog();
		// The description dialog loads the server's fee page.
		assertEquals(Sdk.server().baseUrl() + "page/fee", shadowOf((WebView) Sdk.view("evbenia_pay_des_webview")).getLastLoadedUrl());
		Sdk.view("evbenia_pay_des_img_close").performClick();
		assertFalse(desc.isShowing());

		find(pc, "evbenia_pay_img_close").performClick();
		assertTrue(dialog() instanceof PayCancelDialog);
		Sdk.view("evbenia_nomal_positiveButton").performClick(); // go on paying
		// Choosing to go on keeps the pay center open; only the negative button finishes it and
		// reports cancel.
		assertFalse(pc.isFinishing());
		find(pc, "evbenia_pay_img_close").performClick();
		Sdk.view("evbenia_nomal_negativeButton").performClick();
		assertTrue(pc.isFinishing());
		assertEquals("[pay cancel]", DemoActivity.events.toString());
	}
}
