/*
 * RadioGroup whose constructors pass the superclass the base context of a ProxyContextImpl, and
 * pass any other context unchanged. It adds no behavior of its own.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.raldanor.resloader.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * User defined RadioGroup
 */
public class YLRadioGroup extends RadioGroup {
    public YLRadioGroup(Context context)
    {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        // Boolean.FALSE unboxes to false, so this block never runs and nothing is printed; it only
        // leaves a reference to AntilazyLoad in the constructor.
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }

    public YLRadioGroup(Context context, AttributeSet attrs)
    {
        // Same context choice as the one-argument constructor, so views inflated from XML get the
        // same context.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        if (Boolean.FALSE) {  System.out.println(AntilazyLoad.class);  
        }
    }
}
