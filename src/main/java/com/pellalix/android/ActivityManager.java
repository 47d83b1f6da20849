/*
 * Tracks the most recently resumed Activity through Application lifecycle callbacks. The callbacks
 * are registered lazily on first use, using the application found by reflection on ActivityThread.
 * Listeners hear onResume and onPause for every activity. Before registration, or after the
 * tracked activity is destroyed, getActivity falls back to reading ActivityThread's activity
 * records.
 */
package com.pellalix.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前前台 Activity 及其 onResume/onPause 通知（经 Application 的生命周期回调）
 */
public class ActivityManager {
	/**
	 * Copy-on-write, so listeners can be added while the callbacks are iterating over them.
	 */
	private static final List<DefaultActivityListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Weak, so tracking an activity does not keep it from being collected after it finishes.
	 */
	private static WeakReference<Activity> current = new WeakReference<>(null);
	private static boolean registered;

	public static Activity getActivity() {
		register();
		Activity activity = current.get();
		return activity != null ? activity : runningActivity();
	}

	public static void registerListener(DefaultActivityListener listener) {
		register();
		listeners.add(listener);
	}

	/**
	 * Synchronized so that concurrent first calls register the callbacks only once.
	 */
	private static synchronized void register() {
		if (registered) {
			return;
		}
		Application app;
		try {
			app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			// On failure registered stays false, so the next call tries again.
			return;
		}
		if (app == null) {
			return;
		}
		registered = true;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				current = new WeakReference<>(activity);
				for (DefaultActivityListener listener : listeners) {
					listener.onResume();
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				for (DefaultActivityListener listener : listeners) {
					listener.onPause();
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Clears only when the destroyed activity is the tracked one, since another
				// activity may already have resumed.
				if (current.get() == activity) {
					current.clear();
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	// 注册前已在前台的 Activity：取 ActivityThread 中未暂停的那个
	private static Activity runningActivity() {
		try {
			Class<?> threadClass = Class.forName("android.app.ActivityThread");
			Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
			Field activities = threadClass.getDeclaredField("mActivities");
			activities.setAccessible(true);
			for (Object record : ((Map<?, ?>) activities.get(thread)).values()) {
				// Returns the first record found that is not paused; any reflection failure yields
				// null.
				Field paused = record.getClass().getDeclaredField("paused");
				paused.setAccessible(true);
				if (!paused.getBoolean(record)) {
					Field activity = record.getClass().getDeclaredField("activity");
					activity.setAccessible(true);
					return (Activity) activity.get(record);
				}
			}
		} catch (Exception e) {
			// 取不到时为 null
		}
		return null;
	}
}
