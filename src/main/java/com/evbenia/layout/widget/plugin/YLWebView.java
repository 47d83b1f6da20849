/*
 * WebView that unwraps a ProxyContextImpl to its base context in every constructor. On each scroll
 * change it tells an optional listener whether the view sits at the very top.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.raldanor.resloader.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * User defined WebView
 */
public class YLWebView extends WebView {

    public YLWebView(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        // Never runs, since Boolean.FALSE unboxes to false; it only references AntilazyLoad.
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    /**
     * Holds a single optional receiver. Setting a new one replaces the old one, and null turns the
     * callbacks off.
     */
    private EnabledLinstener mEnabledLinstener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mEnabledLinstener == null)
            return;
        // Reads the current vertical offset rather than t. A scrollY of 0 gives true, and any
        // other value, such as 40, gives false.
        if (getScrollY() == 0)
            mEnabledLinstener.setEnabled(true);
        else
            mEnabledLinstener.setEnabled(false);
    }

    public void setEnabledLinstener(EnabledLinstener Linstener) {
        mEnabledLinstener = Linstener;
    }

    /**
     * Called with true only while the view is scrolled to the top.
     */
    public interface EnabledLinstener {
        void setEnabled(boolean yes);
    }
}
