/*
 * A RelativeLayout that swaps between content, empty and error views through StateViews and
 * delegates its pull checks to it. No retry listener is set here, so tapping the error text does
 * nothing.
 */
package com.evbenia.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 可拉动的内容容器，带 数据/无数据/出错 三种显示 */
public class PullableRelativeLayout extends RelativeLayout implements Pullable {
	private final StateViews states = new StateViews(this);

	public PullableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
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
