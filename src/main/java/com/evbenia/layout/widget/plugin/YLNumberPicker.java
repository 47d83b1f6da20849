/*
 * NumberPicker whose four constructors mirror the framework ones but swap a ProxyContextImpl for
 * its base context before calling super. Other contexts go through as given. Nothing else is
 * overridden, so attributes and styles resolve as in NumberPicker against the context it receives.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.raldanor.resloader.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLNumberPicker extends NumberPicker {

    public YLNumberPicker(Context context) {
        // The unwrap sits inside the argument because Java requires super(...) to be the first
        // statement of a constructor.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        // never runs; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public YLNumberPicker(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        // Boolean.FALSE is read at run time rather than folded as a constant, so javac cannot drop
        // this block and the AntilazyLoad reference survives.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public YLNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public YLNumberPicker(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
