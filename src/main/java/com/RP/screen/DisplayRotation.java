/*
 * Holds the rotation value, reached only through DisplayUtil's single instance.
 */
package com.RP.screen;

/**
 * 当前屏幕旋转角度（0/90/180/270，由宿主写入）；与 DisplayUtil 同一实例
 */
public class DisplayRotation {
    public int rotation;

    public static DisplayRotation getInstance() {
        return DisplayUtil.getInstance();
    }
}
