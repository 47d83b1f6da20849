/*
 * Callbacks from PullToRefreshLayout; each one receives the layout so the caller can report
 * completion back.
 */
package com.evbenia.layout.widget.refresh;

/** 下拉刷新 / 上拉加载回调 */
public interface OnRefreshListener {
	void onRefresh(PullToRefreshLayout pullToRefreshLayout);

	void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
