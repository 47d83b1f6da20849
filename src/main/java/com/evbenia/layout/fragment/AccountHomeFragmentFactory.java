/*
 * Supplies AccountHomeFragment as the home page fragment and, on release, asks the held fragment
 * to refresh its profile.
 */
package com.evbenia.layout.fragment;

import com.evbenia.layout.base.BaseFragment2;
import com.evbenia.layout.base.BaseHomePage;
import com.ylwl.fixpatch.AntilazyLoad;

public class AccountHomeFragmentFactory extends BaseHomePage {

	public AccountHomeFragmentFactory() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public BaseFragment2 createFragment() {
		return new AccountHomeFragment();
	}

	@Override
	public void release() {
		fragment.refresh();
	}

}
