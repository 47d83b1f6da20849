/*
 * A ViewPager whose pages appear to slide vertically: a page transformer cancels each page's
 * horizontal offset and moves the page by the same fraction of its height. Touch and arrow-key
 * paging are switched off, so pages change only through setCurrentItem.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		this.init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
		this.setPageTransformer(true, new VerticalPageTransformer());
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	private class VerticalPageTransformer implements PageTransformer {

		@Override
		public void transformPage(View view, float position) {

			if (position < -1) {
				view.setAlpha(0);

			} else if (position <= 1) {
				view.setAlpha(1);
				view.setTranslationX(view.getWidth() * -position);
				view.setTranslationY(position * view.getHeight());

			} else {
				view.setAlpha(0);
			}
		}
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = this.getWidth();
		float height = this.getHeight();

		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;

		ev.setLocation(newX, newY);

		return ev;
	}

	/**
	 * Returning false here and in the next two methods means the pager neither claims touches nor
	 * pages on arrow keys.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent evt) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean arrowScroll(int direction) {
		return false;
	}
}
