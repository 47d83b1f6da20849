/*
 * Pages through images given as URL strings. Each page is a new zoomable PhotoView with enable and
 * enableRotate called and FIT_CENTER scaling. Its image is filled by one ImageLoader held by the
 * adapter, and it forwards taps to the caller's click listener. The view itself is the page key,
 * which isViewFromObject compares by identity.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evbenia.layout.widget.photoview.PhotoView;
import com.raldanor.imageloader.ImageLoader;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    Context mContext;
    private View.OnClickListener clickListener;
    private ImageLoader imageLoader;
    List<String> imageUrls;

    public PhotoPagerAdapter(ArrayList<String> imageUrls, Context mContext, View.OnClickListener clickListener) {
        super();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.imageUrls = imageUrls;
        this.mContext = mContext;
        this.clickListener = clickListener;
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are not cached. Every instantiation builds a fresh PhotoView, and destroyItem
        // drops it from the container.
        PhotoView photoView = new PhotoView(mContext);
        photoView.enable();
        photoView.enableRotate();
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoader.loadImage(imageUrls.get(position), photoView, true, 3);
        container.addView(photoView);
        // The same listener is shared by every page, so it cannot tell pages apart except through
        // the clicked view.
        photoView.setOnClickListener(clickListener);
        return photoView;
    }

}
