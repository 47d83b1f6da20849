/*
 * Supplies a new MessageListFragment as this page's fragment, and on release asks that fragment to
 * refresh.
 */
package com.evbenia.layout.message;

import com.evbenia.layout.base.BaseFragment2;
import com.evbenia.layout.base.BaseHomePage;

public class MessagePage extends BaseHomePage {

	@Override
	public BaseFragment2 createFragment() {
		return new MessageListFragment();
	}

	@Override
	public void release() {
		fragment.refresh();
	}
}
