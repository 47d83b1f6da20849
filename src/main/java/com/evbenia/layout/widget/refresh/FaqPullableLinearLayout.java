/*
 * A LinearLayout that swaps between content, empty and error views through StateViews and hands
 * its pull checks to it, so that PullToRefreshLayout can wrap it.
 */
package com.evbenia.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** 可拉动的内容容器，带 数据/无数据/出错 三种显示，出错时点击重试 */
public class FaqPullableLinearLayout extends LinearLayout implements Pullable {
	private final StateViews states = new StateViews(this);

	public interface onRetryListener {
		void onReTry();
	}

	public FaqPullableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRetryListener(final onRetryListener listener) {
		// Wrapped as a Runnable for StateViews, which runs it only on a tap while in error mode;
		// null clears it.
		states.retry = listener == null ? null : new Runnable() {
			@Override
			public void run() {
				listener.onReTry();
			}
		};
	}

	public void showDataView() {
		states.showData();
	}

	public void showNoDataView() {
		states.showNoData();
	}

	public void showErrDataView() {
		states.showError();
	}

	@Override
	public boolean canPullDown() {
		return states.canPullDown();
	}

	@Override
	public boolean canPullUp() {
		return states.canPullUp();
	}
}
