/*
 * PullToRefreshLayout and StateViews ask this whether the view may be pulled down or up.
 */
package com.evbenia.layout.widget.refresh;

/** 可下拉/上拉的内容视图 */
interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
