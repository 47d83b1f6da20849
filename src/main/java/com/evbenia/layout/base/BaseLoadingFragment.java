/*
 * Gives subclasses a shared loading panel: each subclass names a layout, onCreateView loads that
 * layout by name and finds the panel and its hint text, and showLoading and hideLoading switch the
 * panel's visibility.
 */
package com.evbenia.layout.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;

public abstract class BaseLoadingFragment extends Fragment {
    public View mContentView;
    private LinearLayout loadingLayout;
    private TextView hintView;

    public BaseLoadingFragment() {
    }

    /**
     * Resource name that ReflectResource uses to build mContentView.
     */
    public abstract String getLayoutName();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mContentView = ReflectResource.getInstance(this.getActivity()).getLayoutView(this.getLayoutName());
        this.loadingLayout = (LinearLayout)ReflectResource.getInstance(this.getActivity()).getWidgetView(this.mContentView, "evbenia_common_id_loading");
        this.hintView = (TextView)ReflectResource.getInstance(this.getActivity()).getWidgetView(this.mContentView, "evbenia_common_id_loading_tv_hint");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing until onCreateView has found the panel; a null or empty hint keeps the text
     * already shown.
     */
    public void showLoading(String hint) {
        if(this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            if(this.hintView != null && !TextUtils.isEmpty(hint)) {
                this.hintView.setText(hint);
            }
        }

    }

    public void hideLoading() {
        if(this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.GONE);
        }

    }
}
