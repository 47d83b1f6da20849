package com.evbenia.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbenia.demo.DemoActivity;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.utils.QPFixSharedPreferences;
import com.evbenia.gamesdk.utils.StatusHelper;
import com.evbenia.gamesdk.view.activity.HXOSInitActivity;
import com.evbenia.layout.account.SettingsStore;
import com.evbenia.layout.agreement.AgreementDialog;
import com.evbenia.layout.floating.TopWarnFloatView;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.util.ChannelPrefs;
import com.raldanor.permission.PUDSharedPreferences;
import com.raldanor.resloader.ReflectResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in backend and waiting for the SDK's background work. */
public class Sdk {

	public static BackendServer server() {
		return SdkTestRunner.server();
	}

	/** Runs the main looper and waits (background tasks, the server) until the condition holds, 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Grants, as a player, every permission the app's manifest asks for. */
	public static void grantAll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
	}

	/** Starts the example game as a player does (permissions granted, init screen, agreement); returns it after "auth success". */
	public static DemoActivity startGame() throws Exception {
		grantAll();
		DemoActivity.events.clear();
		DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
		initScreen(game, () -> DemoActivity.events.contains("auth success"));
		return game;
	}

	/**
	 * Opens the init screen the game started (if any) and, as a player, confirms the permission notice and agrees
	 * to the service agreement until done holds.
	 */
	public static void initScreen(Activity game, Callable<Boolean> done) throws Exception {
		Intent init = shadowOf(game).getNextStartedActivity();
		if (init != null) {
			Robolectric.buildActivity(HXOSInitActivity.class, init).setup();
		}
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof AlertDialog && d.isShowing()) {
				((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else if (d instanceof AgreementDialog && d.isShowing()) {
				agree(d);
			}
			return done.call();
		});
	}

	/** The view of the showing dialog (the latest one) by its name in the SDK's UI resources; null when none. */
	public static View view(String name) {
		return view(ShadowDialog.getLatestDialog(), name);
	}

	/** The view of a showing dialog by its name in the SDK's UI resources; null when it is not showing. */
	public static View view(Dialog d, String name) {
		return d == null || !d.isShowing() ? null : d.findViewById(ReflectResource.getInstance(d.getContext()).getWidgetViewID(name));
	}

	/** The text of the latest toast the SDK showed (its own toast layout). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) ReflectResource.getInstance(t.getView().getContext()).getWidgetView(t.getView(), "evbenia_pay_toast_message_tv")).getText().toString();
	}

	/**
	 * Starts the game and, as a player, logs in through the login form with an account made here on the stand-in
	 * (float ball allowed); closes the notice that follows. Returns the game.
	 */
	public static DemoActivity login(String account, String password) throws Exception {
		DemoActivity game = startGame();
		server().addUser(account, password);
		ShadowSettings.setCanDrawOverlays(true);
		game.login.performClick();
		waitFor(() -> view("evbenia_login") != null);
		((EditText) view("evbenia_loginaccount")).setText(account);
		((EditText) view("evbenia_loginpassword")).setText(password);
		view("evbenia_login").performClick();
		closeNotice();
		return game;
	}

	/**
	 * As a player, closes the notice shown after login, then waits for the top marquee that follows. The marquee
	 * animates the root view of its window, which Robolectric's animation runner cannot (it casts the parent to a
	 * View): real view animations meanwhile.
	 */
	public static void closeNotice() throws Exception {
		waitFor(() -> view("evbenia_notice_cancel") != null);
		ShadowView.setUseRealViewAnimations(true);
		view("evbenia_notice_cancel").performClick();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		try {
			waitFor(() -> ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().anyMatch(v -> v instanceof TopWarnFloatView));
		} finally {
			ShadowView.setUseRealViewAnimations(false);
		}
	}

	/** Threads seen at the end of earlier tests: their timers are not this test's. */
	private static final Set<Thread> earlierThreads = Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>());

	/**
	 * Run by SdkTestRunner after every test (after its own @After methods). The delayed work the test started (requests
	 * in flight, one-shot timers such as the 1-2 s login follow-ups) ends here, not in the next test (3 s at most; the
	 * ball's hide timer ends with the ball). Then the player logs out as the game does (session, float windows, plugin
	 * screens, dialogs), and the SDK's stores, dots and screen callbacks start anew with the next test's application,
	 * as in a new process (Robolectric keeps static fields).
	 */
	public static void reset() throws Exception {
		FloatWindowManager.getInstance().removeAllViews();
		long end = System.currentTimeMillis() + 3000;
		shadowOf(Looper.getMainLooper()).idle();
		while (busy() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		HXOSApi.registerLogoutCallBack(null); // the test's game is gone
		HXOSApi.logoutAccount();
		com.evbenia.gamesdk.manager.DialogManager.getInstance().dismissUpdateDialog();
		com.evbenia.gamesdk.manager.DialogManager.getInstance().dismissLoadingDialog();
		shadowOf(Looper.getMainLooper()).idle();
		earlierThreads.addAll(Thread.getAllStackTraces().keySet());
		for (Class<?> c : new Class<?>[]{SettingsStore.class, ChannelPrefs.class, PUDSharedPreferences.class, QPFixSharedPreferences.class, StatusHelper.class, PointManager.class, CallbackRegistry.class}) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
	}

	/** AsyncTasks running or queued, or a (non-daemon) timer of this test waiting for its time. */
	private static boolean busy() {
		if (!tasksDone()) {
			return true;
		}
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Timer-") && !t.isDaemon()
				&& t.getState() == Thread.State.TIMED_WAITING && !earlierThreads.contains(t));
	}

	/** No AsyncTask is running or queued. */
	public static boolean tasksDone() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
	}

	/** Presses "agree" on the service agreement dialog. */
	public static void agree(Dialog agreement) {
		agreement.findViewById(ReflectResource.getInstance(agreement.getContext()).getWidgetViewID("evbenia_agree")).performClick();
	}
}
