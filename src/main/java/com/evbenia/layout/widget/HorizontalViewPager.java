/*
 * A ViewPager with user paging switched off: touch interception, touch handling and arrow-key
 * scrolling all return false, so swipes and arrow keys don't move the pages, and edge over-scroll
 * effects are turned off at construction.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

public class HorizontalViewPager extends ViewPager {

    public HorizontalViewPager(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        init();
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means the pager never claims a touch, so child
        // views still get their events and a swipe cannot turn the page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean arrowScroll(int direction) {
        // Refusing arrow-key scrolling keeps keyboard focus moves from turning pages.
        return false;
    }


    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        private VerticalPageTransformer() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void transformPage(View view, float position) {

            // Pages more than one step away are hidden. Within [-1,1] the horizontal shift cancels
            // the pager's own offset and the vertical shift stacks pages by height, so position
            // 0.5 moves a page half its height down.
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                view.setAlpha(1);

                view.setTranslationX(view.getWidth() * -position);

                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else {
                view.setAlpha(0);
            }
        }

    }
}
