/*
 * Drives the user center's content pages end to end under Robolectric: a test logs in through Sdk,
 * taps a floating view found among the WindowManager's shadowed windows, builds the activity that
 * tap started, then clicks views looked up by resource name through ReflectResource. Lookup
 * helpers resolve a name on a given root, while dialog, shownDialog and window search the latest
 * dialog or every added window. Each activity built through open is kept in opened and torn down
 * by destroy after the test, so any activity a test builds must go through open. State set with
 * Sdk.server() before the user center opens decides which pages it shows.
 */
package com.evbenia.layout.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbenia.demo.DemoActivity;
import com.evbenia.layout.activity.OfflineRewardH5Web$PortProxyActivity;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.bean.MessageInfoBean;
import com.evbenia.layout.bean.RecordInfo;
import com.evbenia.layout.constant.AppConstants;
import com.evbenia.layout.floating.LogoFloatView;
import com.evbenia.layout.floating.TopWarnFloatView;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.raldanor.resloader.ReflectResource;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The content pages of the user center, against the stand-in server. */
@RunWith(SdkTestRunner.class)
public class UserCenterContentTest {

	/**
	 * Resolves the name to an id for the root's context and searches only below root, returning
	 * null when the id is absent there; shown and shownDialog rely on that null.
	 */
	static View find(View root, String id) {
		return root.findViewById(ReflectResource.getInstance(root.getContext()).getWidgetViewID(id));
	}

	/**
	 * A missing view fails with a NullPointerException; a view whose click ran no listener makes
	 * performClick return false and fails the assertion, with the id as its message.
	 */
	static void click(View root, String id) {
		assertTrue(id, find(root, id).performClick());
	}

	/**
	 * isShown is true only when the view and every ancestor are visible and attached to a window,
	 * so a view on a hidden page counts as not shown.
	 */
	static boolean shown(View root, String id) {
		View v = find(root, id);
		return v != null && v.isShown();
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(View root, String id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	/**
	 * Passes null as the row view and pos as both position and id, so only the list's
	 * OnItemClickListener sees the click; no row is pressed or laid out.
	 */
	static void item(View root, String list, int pos) {
		((ListView) find(root, list)).performItemClick(null, pos, pos);
	}

	/** The latest dialog if it shows the view id, else null. */
	static View shownDialog(String id) {
		// Only the most recent dialog is checked, so a dialog still showing under a newer one is
		// never found here.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && find(d.getWindow().getDecorView(), id) != null ? d.getWindow().getDecorView() : null;
	}

	/**
	 * Looks the dialog up again after the wait and returns its decor view, which the caller clicks
	 * into.
	 */
	static View dialog(String id) throws Exception {
		Sdk.waitFor(() -> shownDialog(id) != null);
		return shownDialog(id);
	}

	/**
	 * Every user these tests log in with shares this password; gifts adds its second user with the
	 * same one.
	 */
	static DemoActivity login(String user) throws Exception {
		return Sdk.login(user, "pass123");
	}

	/**
	 * Returns the first added window view of the class, or null; userCenter would then fail with a
	 * NullPointerException on the touch.
	 */
	static View floating(Class<?> cls) {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (cls.isInstance(v)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Kept in creation order: rechargeRecreated takes the last entry as the user center it just
	 * opened.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Starts an activity the SDK asked for. */
	<T extends Activity> T open(Class<T> cls, Intent i) {
		// setup() drives the activity through create, start, resume and visible, so its views are
		// attached before the caller looks anything up.
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		opened.add(c);
		return c.get();
	}

	/** The system destroys what the test opened (plugin activities stay registered until then). */
	@After
	public void destroy() {
		// Each opened activity is driven through pause, stop and destroy, whether or not it has
		// already finished.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/** Taps a floating view (the ball, the marquee), opens the user center it starts and lets it settle. */
	UserCenter$TransPluginActivity userCenter(Activity game, Class<?> floating) throws Exception {
		View v = floating(floating);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap rather than a drag of the
		// floating view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Runs the posted click handling, which starts the user center on the game activity.
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the start request off the game's queue; it is null if the tap started nothing, and
		// open would then build the activity with no intent.
		Intent i = shadowOf(game).getNextStartedActivity();
		UserCenter$TransPluginActivity uc = open(UserCenter$TransPluginActivity.class, i);
		// A second of idle time lets delayed posts (tab jumps, the first page loads) run before
		// the caller inspects the page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return uc;
	}

	/** Logs in while the server names no service address (the service row then opens the FAQ), opens the user center. */
	UserCenter$TransPluginActivity noServiceAddress(String user) throws Exception {
		// An empty address makes the service row open the FAQ; the finally block sets null again
		// once the user center has opened, even when opening throws, so later tests see the
		// server's default.
		Sdk.server().setCustomerService("");
		try {
			return userCenter(login(user), LogoFloatView.class);
		} finally {
			Sdk.server().setCustomerService(null);
		}
	}

	/** The account tab's service row, as a player taps it. */
	static View service(UserCenter$TransPluginActivity act) throws Exception {
		View uc = act.getWindow().getDecorView();
		click(uc, "evbenia_user_layout_tab_account");
		// The account page loads after the tab switch, so the row may not be shown yet when the
		// tab is clicked.
		Sdk.waitFor(() -> shown(uc, "evbenia_account_tv_account_main_server"));
		click(uc, "evbenia_account_tv_account_main_server");
		shadowOf(Looper.getMainLooper()).idle();
		return uc;
	}

	/** The system's picker answers the request the activity started last with a picture file. */
	static void pick(Activity act, String name) throws Exception {
		// Writes a real 4×4 JPEG into the cache directory so whatever reads the returned URI finds
		// a decodable picture.
		File f = new File(act.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Consumes the last start request, which must be a chooser; calling pick twice without a
		// new request in between fails on a null intent.
		Intent asked = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
		shadowOf(act).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** With no service address the service row opens the FAQ: three tabs of entries; its service button opens the service web page. */
	@Test
	public void faq() throws Exception {
		View uc = service(noServiceAddress("uc2_faq"));
		ViewPager pager = (ViewPager) find(uc, "evbenia_tv_faq_home_viewpager");
		// Group counts expected on the three FAQ tabs in order; each page's list fills on its own,
		// so each count is waited for.
		int[] sizes = {2, 2, 1};
		for (int i = 0; i < 3; i++) {
			ExpandableListView list = (ExpandableListView) find(pager.getChildAt(i), "evbenia_item_faq_viewpager_list");
			int n = sizes[i];
			Sdk.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == n);
		}
		// Clicking the third title moves the pager to index 2, yet the first page's list is still
		// a child at index 0 and can be expanded below.
		click(uc, "evbenia_viewpage_title_tv_three");
		assertEquals(2, pager.getCurrentItem());
		ExpandableListView first = (ExpandableListView) find(pager.getChildAt(0), "evbenia_item_faq_viewpager_list");
		assertTrue(first.expandGroup(0));
		assertEquals("用户中心-账号-绑定手机，按提示获取验证码。", first.getExpandableListAdapter().getChild(0, 0));

		click(uc, "evbenia_faq_home_img_service");
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) find(uc, "evbenia_service_wb_account_main_service_web");
		// The FAQ's own service button loads the server's page/service address in the service web
		// view.
		assertEquals(Sdk.server().baseUrl() + "page/service", shadowOf(web).getLastLoadedUrl());
	}

	/** A player's finger pulls the view down. */
	static void drag(View v) {
		// Down at y=100, eight moves from 150 to 500 in steps of 50 with event times offset by y
		// ms, then up at 500: a 400 px pull downward.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 500; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
		// A second of idle time lets the refresh animation and the reload it starts finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The form's checks, two pictures (uploaded), the list with filters, a reply and pull-to-refresh, the detail with its pictures. */
	@Test
	public void feedback() throws Exception {
		UserCenter$TransPluginActivity act = noServiceAddress("uc2_feedback");
		View uc = service(act);
		click(uc, "evbenia_tv_faq_home_feedback");
		shadowOf(Looper.getMainLooper()).idle();
		click(uc, "evbenia_feedback_cb_type");
		((ListView) find(window("evbenia_feedback_acc_list"), "evbenia_feedback_acc_list")).performItemClick(null, 1, 1);
		EditText content = (EditText) find(uc, "evbenia_feedback_et_problem_content"), email = (EditText) find(uc, "evbenia_feedback_et_email");
		content.setText("登录不了");
		// The counter shows the content's length against a 300 limit: the four characters set just
		// above give "4/300".
		assertEquals("4/300", text(uc, "evbenia_feedback_tv_text_sum"));
		// The retry id serves as the form's submit button; content this short is refused with the
		// error_3 toast.
		click(uc, "evbenia_view_err_nomal_retry");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ReflectResource.getInstance(act).getString("evbenia_java_control_feedback_commit_error_3"), Sdk.toast());
		content.setText("充值后元宝一直没有到账，请帮忙查一下");
		// Longer content passes the length check, so the malformed email is what triggers the
		// error_4 toast.
		email.setText("player@");
		click(uc, "evbenia_view_err_nomal_retry");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ReflectResource.getInstance(act).getString("evbenia_java_control_feedback_commit_error_4"), Sdk.toast());
		email.setText("player@example.com");
		((EditText) find(uc, "evbenia_feedback_et_service")).setText("S1");
		((EditText) find(uc, "evbenia_feedback_et_role_name")).setText("剑客");
		GridView pics = (GridView) find(uc, "evbenia_feedback_list_pic");
		// Each round taps the grid's first cell, picks the gallery in the photo dialog and answers
		// the chooser, then idles a second for the picture to land in the grid.
		for (String name : new String[]{"a.jpg", "b.jpg"}) {
			pics.performItemClick(null, 0, 0);
			click(dialog("evbenia_photo_ll_gallery"), "evbenia_photo_ll_gallery");
			pick(act, name);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// Two pictures give three cells: the two chosen pictures plus one more cell.
		assertEquals(3, pics.getAdapter().getCount());
		click(uc, "evbenia_view_err_nomal_retry");

		// Submitting switches to the feedback list, which must show exactly the one record just
		// sent.
		Sdk.waitFor(() -> shown(uc, "evbenia_feedbacklist_list") && ((ListView) find(uc, "evbenia_feedbacklist_list")).getCount() == 1);
		ListView list = (ListView) find(uc, "evbenia_feedbacklist_list");
		RecordInfo record = (RecordInfo) list.getAdapter().getItem(0);
		assertEquals("2", record.getFeedback_type());
		assertEquals("S1", record.getFeedback_user_zone());
		JSONArray urls = new JSONArray(record.getFeedback_pics());
		assertEquals(2, urls.length());
		// The two pictures were uploaded; the record holds their server addresses under
		// FeedbackImage/, not the local files.
		assertTrue(urls.getString(0), urls.getString(0).startsWith(Sdk.server().baseUrl() + "FeedbackImage/"));
		// "replied" shows none yet
		click(uc, "evbenia_feedbacklist_cb_type");
		click(window("evbenia_record_type_replied"), "evbenia_record_type_replied");
		// With the replied filter the list empties and hides itself; switching back to all brings
		// the record back.
		Sdk.waitFor(() -> list.getAdapter().getCount() == 0 && !list.isShown());
		click(uc, "evbenia_feedbacklist_cb_type");
		click(window("evbenia_record_type_all"), "evbenia_record_type_all");
		Sdk.waitFor(() -> list.isShown() && list.getCount() == 1);
		// a reply through the input bar
		row(list, 0, "evbenia_feedbacklist_item_tv_reply").performClick();
		assertTrue(shown(uc, "evbenia_user_layout_input"));
		((EditText) find(uc, "evbenia_user_layout_et_msg_detail_input")).setText("订单号 HX123");
		click(uc, "evbenia_user_layout_tv_msg_detail_send");
		// Sending the reply adds the answer to the record held in the adapter, so it is checked
		// there before any reload.
		Sdk.waitFor(() -> ((RecordInfo) list.getAdapter().getItem(0)).getFeedback_answers().size() == 1);
		// pull to refresh: the server's record now has the answer
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The refreshed record comes from the server and carries the answer count as the string
		// "1".
		drag(find(uc, "evbenia_feedbacklist_list_refresh"));
		Sdk.waitFor(() -> list.getCount() == 1 && "1".equals(((RecordInfo) list.getAdapter().getItem(0)).getFeedback_answer_count()));

		// Opening the record shows its question, one message and both uploaded pictures.
		item(uc, "evbenia_feedbacklist_list", 0);
		Sdk.waitFor(() -> shown(uc, "evbenia_feedback_detail_quesition"));
		assertEquals("充值后元宝一直没有到账，请帮忙查一下", text(uc, "evbenia_feedback_detail_quesition"));
		assertEquals(1, ((ListView) find(uc, "evbenia_feedback_detail_list_msg")).getCount());
		GridView grid = (GridView) find(uc, "evbenia_feedback_detail_list_pic");
		assertEquals(2, grid.getCount());
		// Clicking the second picture opens the viewer on page 1, and both pages must end up with
		// a loaded drawable.
		grid.performItemClick(null, 1, 1);
		ViewPager photos = (ViewPager) find(uc, "evbenia_feedback_detail_viewpager");
		assertTrue(photos.isShown());
		assertEquals(1, photos.getCurrentItem());
		Sdk.waitFor(() -> {
			for (int i = 0; i < photos.getChildCount(); i++) {
				if (((ImageView) photos.getChildAt(i)).getDrawable() == null) return false;
			}
			return photos.getChildCount() == 2;
		});
	}

	/** The gift tab's list, a gift's detail, its code (GiftDialog, copied), my gifts; 淘号 on a gift given out. */
	@Test
	public void gifts() throws Exception {
		// A second user claims gift 4 first, so the limited fourth gift in the list is down to 0%
		// and its only code is the one returned here.
		Sdk.server().addUser("uc2_other", "pass123");
		String taken = Sdk.server().claimGift("uc2_other", 4);
		View uc = userCenter(login("uc2_gift"), LogoFloatView.class).getWindow().getDecorView();
		click(uc, "evbenia_user_layout_tab_gift");
		Sdk.waitFor(() -> ((ListView) find(uc, "evbenia_fragift_lv_gift_main_list_list")).getCount() == 4);
		item(uc, "evbenia_fragift_lv_gift_main_list_list", 0);
		Sdk.waitFor(() -> shown(uc, "evbenia_giftinfo_tv_gift_main_info_getcode") && find(uc, "evbenia_giftinfo_tv_gift_main_info_getcode").isEnabled());
		assertEquals("新手礼包", text(uc, "evbenia_giftinfo_tv_gift_main_info_name"));
		// The share left drops from 100% to 99% once this user has claimed a code.
		assertEquals("100%", text(uc, "evbenia_giftinfo_tv_gift_main_info_leftpoint"));
		click(uc, "evbenia_giftinfo_tv_gift_main_info_getcode");
		View got = dialog("evbenia_gift_et_gift_main_get_code");
		String code = text(got, "evbenia_gift_et_gift_main_get_code");
		assertTrue(code, code.startsWith("NEW"));
		// Copying puts the code as the first item of the primary clip.
		click(got, "evbenia_gift_tv_gift_main_get_copy");
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
		// Closing the code dialog leaves the detail page showing the code and a copy button in
		// place of the claim button.
		ShadowDialog.getLatestDialog().onBackPressed();
		Sdk.waitFor(() -> shown(uc, "evbenia_giftinfo_tv_gift_main_info_copy"));
		assertEquals(code, text(uc, "evbenia_giftinfo_et_gift_main_info_code"));
		assertEquals("99%", text(uc, "evbenia_giftinfo_tv_gift_main_info_leftpoint"));
		click(uc, "evbenia_giftinfo_tv_gift_main_info_giftmy");
		Sdk.waitFor(() -> shown(uc, "evbenia_mygift_lv_gift_main_my_list") && ((ListView) find(uc, "evbenia_mygift_lv_gift_main_my_list")).getCount() == 1);
		ListView mine = (ListView) find(uc, "evbenia_mygift_lv_gift_main_my_list");
		assertEquals(code, text(row(mine, 0, "evbenia_itemgiftmy_tv_gift_main_my_code"), "evbenia_itemgiftmy_tv_gift_main_my_code"));
		// Two back clicks leave my gifts and then the detail, returning to the gift list.
		click(uc, "evbenia_mygift_iv_gift_main_my_back");
		click(uc, "evbenia_giftinfo_iv_gift_main_info_back");
		shadowOf(Looper.getMainLooper()).idle();
		// the last one of the limited gift went to another player: 淘号 gives out a code already given
		item(uc, "evbenia_fragift_lv_gift_main_list_list", 3);
		Sdk.waitFor(() -> shown(uc, "evbenia_giftinfo_tv_gift_main_info_getnum") && find(uc, "evbenia_giftinfo_tv_gift_main_info_getnum").isEnabled());
		assertEquals("0%", text(uc, "evbenia_giftinfo_tv_gift_main_info_leftpoint"));
		click(uc, "evbenia_giftinfo_tv_gift_main_info_getnum");
		// The getnum button on the exhausted gift shows in the code dialog the very code the other
		// user claimed.
		Sdk.waitFor(() -> shownDialog("evbenia_gift_et_gift_main_get_code") != null && text(shownDialog("evbenia_gift_et_gift_main_get_code"), "evbenia_gift_et_gift_main_get_code").equals(taken));
	}

	/** The user center is recreated (rotation, process death) on the recharge page: the restored page loads the same address. */
	@Test
	public void rechargeRecreated() throws Exception {
		DemoActivity game = login("uc2_recreate");
		// as the ball starts it with no red dot: the account tab, no jump to another tab
		View uc = open(UserCenter$TransPluginActivity.class, new Intent(game, UserCenter$TransPluginActivity.class)).getWindow().getDecorView();
		Sdk.waitFor(() -> shown(uc, "evbenia_account_tv_account_main_cz"));
		click(uc, "evbenia_account_tv_account_main_cz");
		shadowOf(Looper.getMainLooper()).idle();
		// The recharge page adds the logged-in name as the username query parameter to
		// AppConstants.rechargeUrl.
		String url = AppConstants.rechargeUrl + "?username=uc2_recreate";
		assertEquals(url, shadowOf((WebView) find(uc, "evbenia_service_wb_account_main_service_web")).getLastLoadedUrl());
		ActivityController<?> c = opened.get(opened.size() - 1);
		// recreate() replaces the activity, so the new decor view must be read from the controller
		// again afterwards.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		View again = c.get().getWindow().getDecorView();
		assertTrue(shown(again, "evbenia_service_wb_account_main_service_web"));
		assertEquals(url, shadowOf((WebView) find(again, "evbenia_service_wb_account_main_service_web")).getLastLoadedUrl());
	}

	/** The marquee opens its message; the message list clears the tab's red dot; read all; a message's detail. */
	@Test
	public void messages() throws Exception {
		DemoActivity game = login("uc2_msg");
		// Login alone lights the third red dot through PointManager, before the user center has
		// opened.
		assertTrue(PointManager.getInstance().isThirdPointVisible());
		View uc = userCenter(game, TopWarnFloatView.class).getWindow().getDecorView();
		// Tapping the marquee opens a message's content page directly, not the message list.
		Sdk.waitFor(() -> shown(uc, "evbenia_msginfo_tv_message_main_info_content") && text(uc, "evbenia_msginfo_tv_message_main_info_content").equals("感谢您的注册，祝您游戏愉快！"));
		click(uc, "evbenia_msginfo_iv_message_main_info_back");
		ListView list = (ListView) find(uc, "evbenia_msg_lv_account_main_message_list");
		Sdk.waitFor(() -> list.isShown() && list.getCount() == 3);
		// Reaching the message list clears the tab's red dot; the item at position 1 is still
		// unread (is_no_view 1).
		assertEquals(View.GONE, find(uc, "evbenia_user_img_point_msg").getVisibility());
		assertEquals(1, ((MessageInfoBean) list.getAdapter().getItem(1)).getIs_no_view());
		click(uc, "evbenia_msg_tv_account_main_message_readall");
		// Read all sets is_no_view to 0 on the items at positions 1 and 2, shown in place without
		// reopening the list.
		Sdk.waitFor(() -> ((MessageInfoBean) list.getAdapter().getItem(1)).getIs_no_view() == 0 && ((MessageInfoBean) list.getAdapter().getItem(2)).getIs_no_view() == 0);
		item(uc, "evbenia_msg_lv_account_main_message_list", 1);
		Sdk.waitFor(() -> shown(uc, "evbenia_msginfo_tv_message_main_info_content") && text(uc, "evbenia_msginfo_tv_message_main_info_content").startsWith("本周四"));
	}

	/** The event tab opens the user's offline-reward page: its events link to their pages; its file input takes a picture from the gallery. */
	@Test
	public void offlineReward() throws Exception {
		UserCenter$TransPluginActivity act = userCenter(login("uc2_reward"), LogoFloatView.class);
		View uc = act.getWindow().getDecorView();
		Sdk.waitFor(() -> shown(uc, "evbenia_user_layout_tab_huodong"));
		click(uc, "evbenia_user_layout_tab_huodong");
		// The event tab does not switch pages in place but starts another activity, passing the
		// page address in the "html" extra.
		Intent i = shadowOf(act).getNextStartedActivity();
		String url = Sdk.server().baseUrl() + "page/reward";
		assertEquals(url, i.getStringExtra("html"));
		OfflineRewardH5Web$PortProxyActivity reward = open(OfflineRewardH5Web$PortProxyActivity.class, i);
		View root = reward.getWindow().getDecorView();
		WebView web = (WebView) find(root, "evbenia_offline_reward_web");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The shadow WebView loads nothing and runs none of its client's callbacks, so the page's
		// end is reported by hand; only then does the action bar show.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertTrue(shown(root, "evbenia_action_bar"));
		// the page's link to an event
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Sdk.server().baseUrl() + "page/event-1"));
		assertEquals(Sdk.server().baseUrl() + "page/event-1", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://127.0.0.1", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
		// <input type=file>
		Uri[][] chosen = new Uri[1][];
		ValueCallback<Uri[]> cb = value -> chosen[0] = value;
		// Returning true means the chrome client takes the file request, offering the photo dialog
		// whose gallery choice leads to the chooser pick answers.
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, cb, null));
		click(dialog("evbenia_photo_ll_gallery"), "evbenia_photo_ll_gallery");
		pick(reward, "reward.jpg");
		assertEquals(new File(reward.getCacheDir(), "reward.jpg").getPath(), chosen[0][0].getPath());
		click(root, "evbenia_activty_title_iv_back");
		// The title's back button finishes the reward activity.
		assertTrue(reward.isFinishing());
	}

	/**
	 * Unlike shownDialog, searches every window the WindowManager holds and returns the first
	 * shown one containing the id; throws when none matches, so a missing window fails at once.
	 */
	static View window(String id) {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (find(v, id) != null && v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("no window with " + id);
	}

	/** The view id of a list's row at pos (as shown, or as the adapter makes it). */
	static View row(ListView list, int pos, String id) {
		// Shown rows are indexed from the first visible position: with rows 5 to 9 on screen, pos
		// 7 is child 2. An off-screen row is built fresh by the adapter and is not attached to the
		// list.
		View r = list.getChildAt(pos - list.getFirstVisiblePosition());
		return find(r != null ? r : list.getAdapter().getView(pos, null, list), id);
	}
}
