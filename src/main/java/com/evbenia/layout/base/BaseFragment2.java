/*
 * Fragment base whose subclasses must supply their own refresh operation.
 */
package com.evbenia.layout.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment2 extends Fragment {
	
	public BaseFragment2() {
	}
	
	public abstract void refresh();

}
