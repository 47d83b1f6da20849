/*
 * A user-center page that keeps its own stack of sub-pages inside a FrameLayout whose id is
 * generated at runtime. onCreate either adds the root fragment from createFragment() under the tag
 * "rootPage", or after recreation restores the saved container id and finds that root by tag.
 * goForword hides the current top page and pushes a new one onto the child back stack. goBack,
 * goForwordAndClose and handleBackPressed pop that stack, and since the root was added without
 * addToBackStack it is never popped.
 */
package com.evbenia.layout.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 用户中心的分页：以 createFragment() 为根，内部维护子页面栈 */
public abstract class BaseHomePage extends BaseFragment {
	protected BaseFragment2 fragment;
	private int containerId;

	public BaseHomePage() {
	}

	public abstract BaseFragment2 createFragment();

	/** 切换到本页时调用 */
	public abstract void release();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved id must be reused, because the restored child fragments are bound to that
		// container id; a new id would leave them with no view to attach to.
		if (savedInstanceState != null && savedInstanceState.containsKey("containerId")) {
			containerId = savedInstanceState.getInt("containerId");
			fragment = (BaseFragment2) getChildFragmentManager().findFragmentByTag("rootPage");
			return;
		}
		// A fresh id for each page; onSaveInstanceState stores it so recreation can reuse it.
		containerId = View.generateViewId();
		fragment = createFragment();
		getChildFragmentManager().beginTransaction().add(containerId, fragment, "rootPage").commitAllowingStateLoss();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("containerId", containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container gets its id from the field, so this relies on onCreate having set
		// containerId first.
		FrameLayout layout = new FrameLayout(inflater.getContext());
		layout.setId(containerId);
		return layout;
	}

	public void goForword(Fragment page) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// findFragmentById yields the fragment added last to the container. Hiding it keeps its
		// state, and popping the entry later undoes both the add and the hide.
		Fragment top = fm.findFragmentById(containerId);
		if (top != null) ft.hide(top);
		ft.add(containerId, page).addToBackStack(null).commitAllowingStateLoss();
	}

	public void goBack() {
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack();
		}
	}

	/** 打开新页面并关闭当前子页面 */
	public void goForwordAndClose(Fragment page) {
		// The pop runs synchronously so that goForword sees the page beneath, not the one being
		// closed. With an empty stack the root just gets hidden.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStackImmediate();
		}
		goForword(page);
	}

	@Override
	public boolean handleBackPressed() {
		// Returns true only when a sub-page was popped; at the root, false lets the host handle
		// back.
		if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack();
			return true;
		}
		return false;
	}
}
