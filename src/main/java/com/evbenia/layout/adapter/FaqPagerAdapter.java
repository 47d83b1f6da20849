/*
 * Shows a fixed list of prebuilt FaqTableView pages in a pager. instantiateItem only attaches the
 * view at that position to the container and returns it as the page key, checked by identity in
 * isViewFromObject. destroyItem detaches the same view, so each page can be attached again later.
 */
package com.evbenia.layout.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evbenia.layout.widget.FaqTableView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class FaqPagerAdapter extends PagerAdapter {

    List<FaqTableView> faqViews;

    public FaqPagerAdapter(ArrayList<FaqTableView> faqViews) {
        super();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.faqViews = faqViews;
    }


    @Override
    public int getCount() {
        return faqViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited default reports positions as unchanged, so existing pages are kept when
        // the data set changes.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(faqViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(faqViews.get(position));
        return faqViews.get(position);
    }

}
