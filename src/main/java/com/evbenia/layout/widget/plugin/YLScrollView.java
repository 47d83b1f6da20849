/*
 * Creates a ScrollView that, given a ProxyContextImpl, hands the platform constructor the
 * wrapper's base context instead, and otherwise passes the context through.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.raldanor.resloader.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLScrollView extends ScrollView {
    public YLScrollView(Context context) {
        // A null context fails instanceof, so it goes to super unchanged.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        // Runs never, as Boolean.FALSE unboxes to false; the statement only makes this constructor
        // refer to AntilazyLoad.
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLScrollView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // As in the shorter constructors, attrs, defStyleAttr and defStyleRes are forwarded
        // untouched; only the context is changed.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }
}
