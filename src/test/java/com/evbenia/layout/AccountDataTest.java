/*
 * Calls the SDK's request classes directly, without their dialogs, against the test server. Every
 * request is given the shared callback cb, which appends {code, result} to results. next waits for
 * one entry more than results held when it was called, so requests are made one at a time, each
 * followed by next. toast reads the message text from the SDK's own toast layout. One test walks
 * register, a wrong and a right password and refresh-token login; the other logs in, pages through
 * messages and places a pre-order.
 */
package com.evbenia.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import com.evbenia.demo.DemoActivity;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.account.UserInfoDao;
import com.evbenia.layout.bean.MessageDataBean;
import com.evbenia.layout.bean.PayOrderInfo;
import com.evbenia.layout.bean.PreOrderInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.billing.PreOrderRequest;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.request.AccountRegisterController;
import com.evbenia.layout.request.LoginController;
import com.evbenia.layout.request.LoginController2;
import com.evbenia.layout.request.MessageListAction;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The data layer (ApiClient, AES request/response, RequestTask) through the request classes, against the stand-in. */
@RunWith(SdkTestRunner.class)
public class AccountDataTest {

	private final List<Object[]> results = new ArrayList<Object[]>();
	private final ActionCallBack cb = new ActionCallBack() {
		@Override
		public void onActionResult(int code, Object result) {
			results.add(new Object[]{code, result});
		}
	};

	/** Waits for the next callback and returns it: {code, result}. */
	private Object[] next() throws Exception {
		// n is taken before the wait: with two results already held, it waits for a third and
		// returns index 2.
		final int n = results.size() + 1;
		Sdk.waitFor(() -> results.size() >= n);
		return results.get(n - 1);
	}

	private static String toast(DemoActivity game) {
		Toast t = ShadowToast.getLatestToast();
		// The toast's own view is searched by resource name for its message TextView.
		return ((TextView) ReflectResource.getInstance(game).getWidgetView(t.getView(), "evbenia_pay_toast_message_tv")).getText().toString();
	}

	@Test
	public void registerLoginWrongPasswordAndSavedTokenLogin() throws Exception {
		DemoActivity game = Sdk.startGame();
		// register as the register dialog does, then log in with the password
		new AccountRegisterController(game).register("data_user", "secret12", "", null, null, true, cb);
		Object[] r = next();
		// Code 1 carries the registered UserInfo, and the register call also leaves the game
		// logged in.
		assertEquals(1, r[0]);
		assertEquals("data_user", ((UserInfo) r[1]).getUserName());
		assertTrue(HXGame.isLogin());
		new LoginController(game).loginByPassword("data_user", "wrong99", null, cb);
		// A wrong password gives code 2, followed by a toast with the server's error text.
		assertEquals(2, next()[0]);
		Sdk.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账号或密码错误", toast(game));
		// The right password still logs in after a failed attempt.
		new LoginController(game).loginByPassword("data_user", "secret12", null, cb);
		assertEquals(1, next()[0]);

		// the saved token: the login screen's token login with what the device stored; a used token is refused
		UserInfoDao dao = new UserInfoDao(game);
		// The first user stored on the device is read, and the database is closed right after
		// reading.
		UserInfo saved = dao.getFirstUser();
		dao.closeDatabase();
		assertEquals("data_user", saved.getAccount());
		new LoginController2(game).loginByRefreshToken(saved.getRefreshToken(), null, saved.getUserName(), cb);
		r = next();
		assertEquals(1, r[0]);
		// Refresh-token login hands out a new token: the session's token differs from the one that
		// was used.
		assertNotEquals(saved.getRefreshToken(), SessionManager.getUserInfo().getRefreshToken());
		// Using the old token again gives code 2 and the session-expired toast.
		new LoginController2(game).loginByRefreshToken(saved.getRefreshToken(), null, saved.getUserName(), cb);
		assertEquals(2, next()[0]);
		Sdk.waitFor(() -> "登录已失效，请重新登录".equals(toast(game)));
	}

	@Test
	public void pagedMessagesAndPreOrder() throws Exception {
		// The user is created on the server before the game starts.
		Sdk.server().addUser("data_buyer", "secret12");
		DemoActivity game = Sdk.startGame();
		new LoginController(game).loginByPassword("data_buyer", "secret12", null, cb);
		assertEquals(1, next()[0]);

		// With three messages and a page size of 2, page 1 holds 2 and page 2 holds the remaining
		// 1.
		new MessageListAction(game).getMessageList(1, 2, cb);
		MessageDataBean page = (MessageDataBean) next()[1];
		assertEquals(3, page.getTotal());
		assertEquals(2, page.getData().size());
		new MessageListAction(game).getMessageList(2, 2, cb);
		assertEquals(1, ((MessageDataBean) next()[1]).getData().size());

		// The names include non-ASCII text and an ampersand; the pre-order must return them
		// unchanged.
		PayOrderInfo order = new PayOrderInfo();
		order.setOrder("cp-1");
		order.setAmount(6);
		order.setProductName("60 宝石");
		order.setServerNum("s1");
		order.setServerName("一区 & 二区");
		order.setPlayerId("r1");
		order.setPlayerName("勇者");
		order.setExtra("extra");
		new PreOrderRequest(game).requestPreOrder(order, cb);
		Object[] r = next();
		assertEquals(1, r[0]);
		PreOrderInfo pre = (PreOrderInfo) r[1];
		assertEquals("60 宝石", pre.getProductName());
		assertEquals("一区 & 二区", pre.getServerName());
		assertEquals("勇者", pre.getPlayerName());
		// The int amount 6 comes back as the double 6.0, compared with a delta of 0.
		assertEquals(6.0, pre.getAmount(), 0);
		// The order id comes from the server, starting with "HX", and is not the game's "cp-1".
		assertTrue(pre.getOrder().startsWith("HX"));
	}
}
