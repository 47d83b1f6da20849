/*
 * Creates a TableRow on a ProxyContextImpl's base context when given one, through its two
 * constructors, and otherwise uses the context as passed.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import com.raldanor.resloader.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLTableRow extends TableRow {
    public YLTableRow(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        // Boolean.FALSE keeps this body from ever running; the AntilazyLoad reference is its only
        // effect.
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLTableRow(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }
}
