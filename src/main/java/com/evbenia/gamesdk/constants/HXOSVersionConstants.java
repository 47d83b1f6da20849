/*
 * Exposes the SDK version as a compile-time constant, so classes reading it embed the value when
 * compiled.
 */
package com.evbenia.gamesdk.constants;

import com.ylwl.fixpatch.AntilazyLoad;

public class HXOSVersionConstants {

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "1.7";

    public HXOSVersionConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
