/*
 * Scroller with over-scroll support that unwraps a ProxyContextImpl to its base context before
 * passing it to OverScroller. Its four constructors match OverScroller's and forward the
 * interpolator, bounce coefficients and flywheel flag unchanged.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.raldanor.resloader.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLOverScroller extends OverScroller {

    public YLOverScroller(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        // never runs; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * With flywheel true, OverScroller lets a new fling add to the velocity of one still running.
     * The bounce coefficients are passed on without checks.
     */
    public YLOverScroller(Context context, Interpolator interpolator, float bounceCoefficientX, float bounceCoefficientY, boolean flywheel) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, interpolator, bounceCoefficientX, bounceCoefficientY, flywheel);
        // Boolean.FALSE is not a compile-time constant, so this skipped block and its class
        // literal are kept in the bytecode.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public YLOverScroller(Context context, Interpolator interpolator, float bounceCoefficientX, float bounceCoefficientY) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, interpolator, bounceCoefficientX, bounceCoefficientY);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public YLOverScroller(Context context, Interpolator interpolator) {
        // Only the interpolator is supplied here, so flywheel and the bounce coefficients stay at
        // OverScroller's defaults for this constructor.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, interpolator);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
