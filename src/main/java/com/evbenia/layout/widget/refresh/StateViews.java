/*
 * Switches a host ViewGroup between its own children and a single full-size hint text for the
 * empty or error state. Leaving data mode saves each child's visibility and hides the children;
 * returning restores the saved values by index. Pull checks go to the first Pullable descendant,
 * and only in data mode.
 */
package com.evbenia.layout.widget.refresh;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 容器的 数据/无数据/出错 三态切换，及向内部 Pullable 转交拉动判断 */
class StateViews {
	private static final int DATA = 0, NO_DATA = 1, ERROR = 2;
	private final ViewGroup host;
	private TextView hintView;
	private int[] savedVisibility;
	private int mode = DATA;
	Runnable retry;

	StateViews(ViewGroup host) {
		this.host = host;
	}

	void showData() {
		show(DATA);
	}

	void showNoData() {
		show(NO_DATA);
	}

	void showError() {
		show(ERROR);
	}

	private void show(int to) {
		// The hint is created once, appended as the host's last child and kept hidden until it is
		// needed.
		if (to != DATA && hintView == null) {
			hintView = new TextView(host.getContext());
			hintView.setGravity(Gravity.CENTER);
			hintView.setTextColor(Color.GRAY);
			hintView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mode == ERROR && retry != null) retry.run();
				}
			});
			host.addView(hintView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			hintView.setVisibility(View.GONE);
		}
		if (mode == DATA && to != DATA) {
			int n = host.getChildCount();
			// Saved only when leaving data mode, so a switch between empty and error keeps the
			// first snapshot; a visible A and a gone B are restored exactly that way.
			savedVisibility = new int[n];
			for (int i = 0; i < n; i++) {
				View child = host.getChildAt(i);
				savedVisibility[i] = child.getVisibility();
				if (child != hintView) child.setVisibility(View.GONE);
			}
		} else if (mode != DATA && to == DATA) {
			// Bounded by both lengths, because children may have been removed in the meantime.
			for (int i = 0; i < savedVisibility.length && i < host.getChildCount(); i++) {
				host.getChildAt(i).setVisibility(savedVisibility[i]);
			}
		}
		if (to != DATA) {
			hintView.setText(to == NO_DATA ? "暂无数据" : "加载失败，点击重试");
			hintView.setVisibility(View.VISIBLE);
		} else if (hintView != null) {
			hintView.setVisibility(View.GONE);
		}
		mode = to;
	}

	boolean canPullDown() {
		// Outside data mode no Pullable is used, so pull-down is allowed and pull-up is refused.
		Pullable p = mode == DATA ? findPullable(host) : null;
		return p == null || p.canPullDown();
	}

	boolean canPullUp() {
		Pullable p = mode == DATA ? findPullable(host) : null;
		return p != null && p.canPullUp();
	}

	/**
	 * Searches children depth-first and returns the first match; the host itself is never tested,
	 * so a Pullable host does not find itself.
	 */
	private static Pullable findPullable(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Pullable) return (Pullable) child;
			if (child instanceof ViewGroup) {
				Pullable p = findPullable((ViewGroup) child);
				if (p != null) return p;
			}
		}
		return null;
	}
}
