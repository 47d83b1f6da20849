/*
 * Registers each instance under its class name on create, so a newer instance of the same class
 * replaces the older entry. On destroy it unregisters only if the entry still points at itself, so
 * an old instance being destroyed cannot remove its successor.
 */
package com.evbenia.layout.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evbenia.layout.manager.PluginActivityRegistry;

/** 插件界面基类：存活期间登记在 PluginActivityRegistry 中 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PluginActivityRegistry.getInstance().registerActivity(getClass().getName(), this);
	}

	@Override
	protected void onDestroy() {
		if (PluginActivityRegistry.getInstance().getActivity(getClass().getName()) == this) {
			PluginActivityRegistry.getInstance().unregisterActivity(getClass().getName());
		}
		super.onDestroy();
	}
}
