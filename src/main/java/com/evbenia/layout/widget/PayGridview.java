/*
 * Makes a GridView measure tall enough to show every row, with no scrolling of its own. onMeasure
 * swaps the given height spec for an AT_MOST spec with a huge limit before GridView lays out its
 * rows.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 支付宽度和高度
 *
 */
public class PayGridview extends GridView {
	public PayGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public PayGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public PayGridview(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 536870911 equals Integer.MAX_VALUE >> 2, the same limit NoScrollListView uses, and the
		// caller's width spec is kept as given.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
