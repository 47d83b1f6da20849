/*
 * Supplies GiftFragment as this page's fragment and, when released, calls refresh on the held
 * fragment.
 */
package com.evbenia.layout.gift;

import com.evbenia.layout.base.BaseFragment2;
import com.evbenia.layout.base.BaseHomePage;

public class GiftInfoController extends BaseHomePage{

	@Override
	public BaseFragment2 createFragment() {
		return new GiftFragment();
	}

	@Override
	public void release() {
		fragment.refresh();
	}

}
