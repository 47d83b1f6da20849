/*
 * Creates an EventListFragment as this home page's fragment, and calls refresh on the inherited
 * fragment field when the page is released.
 */
package com.evbenia.layout.event;

import com.evbenia.layout.base.BaseFragment2;
import com.evbenia.layout.base.BaseHomePage;

public class EventHomePage extends BaseHomePage {

    @Override
    public void release() {
        fragment.refresh();
    }

    @Override
    public BaseFragment2 createFragment() {
        EventListFragment newFragment = new EventListFragment();
        return newFragment;
    }

}
