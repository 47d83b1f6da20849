/*
 * An ExpandableListView that allows pull-down at its top and pull-up at its bottom;
 * setCanLoadMore(false) turns pull-up off.
 */
package com.evbenia.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** 可下拉刷新、上拉加载的 ExpandableListView */
public class PullableExpandableListView extends ExpandableListView implements Pullable {
	private boolean canLoadMore = true;

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	@Override
	public boolean canPullDown() {
		// An empty list can always be pulled down, and canScrollVertically(-1) being false means
		// the list is at its top.
		return getCount() == 0 || !canScrollVertically(-1);
	}

	@Override
	public boolean canPullUp() {
		return canLoadMore && getCount() > 0 && !canScrollVertically(1);
	}
}
