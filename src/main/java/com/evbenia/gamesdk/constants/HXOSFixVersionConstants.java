/*
 * Exposes the patch-supported SDK version as a compile-time constant, inlined into any class that
 * reads it.
 */
package com.evbenia.gamesdk.constants;

import com.ylwl.fixpatch.AntilazyLoad;

public class HXOSFixVersionConstants {

    /**
     * 补丁包支持的sdk版本
     */
    public static final String SDK_VERSION = "1.7";

    public HXOSFixVersionConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
