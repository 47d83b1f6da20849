/*
 * TextSwitcher that builds itself on a ProxyContextImpl's base context and on any other context as
 * given. It adds no switching behavior of its own.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

import com.raldanor.resloader.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLTextSwitcher extends TextSwitcher {
    public YLTextSwitcher(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        // Never executes, because Boolean.FALSE unboxes to false; it only keeps a reference to
        // AntilazyLoad in this constructor.
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLTextSwitcher(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }
}
