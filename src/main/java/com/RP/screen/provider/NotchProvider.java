/*
 * Declares three per-window queries about a display cutout: its rectangles, a text description,
 * and whether one exists.
 */
package com.RP.screen.provider;

import android.graphics.Rect;
import android.view.Window;

import java.util.List;

public interface NotchProvider {
    List<Rect> getCutoutBounds(Window window);
    String getCutoutDescription(Window window);
    boolean hasCutout(Window window);
}
