/*
 * Defines two screen orientation codes, 1 and 2, as public static fields that are not final, so
 * any code can reassign them at runtime.
 */
package com.evbenia.gamesdk.model.params;

import com.ylwl.fixpatch.AntilazyLoad;

public class HXOSScreenType {


    //sdk启动屏幕方向
    public static int SCREEN_LAND = 1;
    public static int SCREEN_PORT = 2;

    public HXOSScreenType() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
