/*
 * Dialer filter widget whose two constructors unwrap a ProxyContextImpl to its base context before
 * handing it to DialerFilter. Any other context is passed through unchanged, and no behavior is
 * overridden.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DialerFilter;

import com.raldanor.resloader.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLDialerFilter extends DialerFilter {

    public YLDialerFilter(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        // never runs; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public YLDialerFilter(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        // Boolean.FALSE is a field, not a compile-time constant, so javac keeps this skipped block
        // and its class literal in the bytecode.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
