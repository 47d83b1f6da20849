/*
 * Tracks three sub red-dot flags and one main flag, and passes each change to optional
 * PointCallBack listeners registered per dot. Each update method stores the new flag or flags,
 * shows or hides the matching sub callback, then sets the main flag to the OR of the three sub
 * flags and shows or hides the main callback to match. A main flag set directly through
 * setPointVisible is overwritten by the next update call. reset drops the four callbacks but keeps
 * every flag, so newly registered callbacks can read the last state through the visibility
 * getters.
 */
package com.evbenia.layout.manager;

import com.evbenia.layout.callback.function.PointCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class PointManager {
    private static PointManager instance;

    // 引用 AntilazyLoad 类，条件恒为假，不会执行
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private PointManager() {
    }

    public static PointManager getInstance() {
        if (instance == null) {
            instance = new PointManager();
        }
        return instance;
    }

    /**
     * Any of these may be null; updates then still change the flags but notify no one for that
     * dot.
     */
    private PointCallBack mainPointCallBack;
    private PointCallBack firstPointCallBack;
    private PointCallBack secondPointCallBack;
    private PointCallBack thirdPointCallBack;

    /**
     * After any update method, this is true exactly when at least one of the three sub flags is
     * true.
     */
    private boolean pointVisible;
    private boolean firstPointVisible;
    private boolean secondPointVisible;
    private boolean thirdPointVisible;

    public void setMainPointCallBack(PointCallBack mainPointCallBack) {
        this.mainPointCallBack = mainPointCallBack;
    }

    public PointCallBack getMainPointCallBack() {
        return mainPointCallBack;
    }

    public PointCallBack getFirstPointCallBack() {
        return firstPointCallBack;
    }

    public PointCallBack getSecondPointCallBack() {
        return secondPointCallBack;
    }

    public PointCallBack getThirdPointCallBack() {
        return thirdPointCallBack;
    }

    public void setFirstPointCallBack(PointCallBack firstPointCallBack) {
        this.firstPointCallBack = firstPointCallBack;
    }

    public void setSecondPointCallBack(PointCallBack secondPointCallBack) {
        this.secondPointCallBack = secondPointCallBack;
    }

    public void setThirdPointCallBack(PointCallBack thirdPointCallBack) {
        this.thirdPointCallBack = thirdPointCallBack;
    }

    public boolean isPointVisible() {
        return pointVisible;
    }

    public boolean isFirstPointVisible() {
        return firstPointVisible;
    }

    public boolean isSecondPointVisible() {
        return secondPointVisible;
    }

    public boolean isThirdPointVisible() {
        return thirdPointVisible;
    }

    public void setPointVisible(boolean pointVisible) {
        this.pointVisible = pointVisible;
    }

    public void setFirstPointVisible(boolean firstPointVisible) {
        this.firstPointVisible = firstPointVisible;
    }

    public void setSecondPointVisible(boolean secondPointVisible) {
        this.secondPointVisible = secondPointVisible;
    }

    public void setThirdPointVisible(boolean thirdPointVisible) {
        this.thirdPointVisible = thirdPointVisible;
    }

    /**
     * 更新修改红点状态
     */
    public void updateFirstPoint(boolean isShow) {
        // The constructor is private and this method runs on the singleton, so getInstance() here
        // is the same object whose fields the main-dot check below reads.
        getInstance().setFirstPointVisible(isShow);
        if (getInstance().getFirstPointCallBack() != null) {
            if (!isShow) {
                // Callbacks always receive null as their argument.
                getInstance().getFirstPointCallBack().hide(null);
            } else {
                getInstance().getFirstPointCallBack().show(null);
            }
        }
        // The main dot is hidden only when all three sub dots are off. For example, first = false,
        // second = true, third = false keeps it shown.
        if (!firstPointVisible && !secondPointVisible && !thirdPointVisible) {
            getInstance().setPointVisible(false);
            if (getInstance().getMainPointCallBack() != null) {
                getInstance().getMainPointCallBack().hide(null);
            }
        } else {
            getInstance().setPointVisible(true);
            if (getInstance().getMainPointCallBack() != null) {
                getInstance().getMainPointCallBack().show(null);
            }
        }
    }

    /**
     * Same steps as updateFirstPoint, applied to the second dot, and the main dot is recomputed
     * from all three flags.
     */
    public void updateSecondPoint(boolean isShow) {
        getInstance().setSecondPointVisible(isShow);
        if (getInstance().getSecondPointCallBack() != null) {
            if (!isShow) {
                getInstance().getSecondPointCallBack().hide(null);
            } else {
                getInstance().getSecondPointCallBack().show(null);
            }
        }
        if (!firstPointVisible && !secondPointVisible && !thirdPointVisible) {
            getInstance().setPointVisible(false);
            if (getInstance().getMainPointCallBack() != null) {
                getInstance().getMainPointCallBack().hide(null);
            }
        } else {
            getInstance().setPointVisible(true);
            if (getInstance().getMainPointCallBack() != null) {
                getInstance().getMainPointCallBack().show(null);
            }
        }
    }

    /**
     * Same steps as updateFirstPoint, applied to the third dot.
     */
    public void updateThirdPoint(boolean isShow) {
        getInstance().setThirdPointVisible(isShow);
        if (getInstance().getThirdPointCallBack() != null) {
            if (!isShow) {
                getInstance().getThirdPointCallBack().hide(null);
            } else {
                getInstance().getThirdPointCallBack().show(null);
            }
        }
        if (!firstPointVisible && !secondPointVisible && !thirdPointVisible) {
            getInstance().setPointVisible(false);
            if (getInstance().getMainPointCallBack() != null) {
                getInstance().getMainPointCallBack().hide(null);
            }
        } else {
            getInstance().setPointVisible(true);
            if (getInstance().getMainPointCallBack() != null) {
                getInstance().getMainPointCallBack().show(null);
            }
        }
    }

    /**
     * 全部更新
     */
    public void updateAllPoints(boolean firstPointVisible, boolean secondPointVisible, boolean thirdPointVisible) {
        // All three flags are stored before any callback runs, so every notification sees the
        // complete new state. The parameters shadow the fields, but once these setters run both
        // hold the same values.
        getInstance().setFirstPointVisible(firstPointVisible);
        getInstance().setSecondPointVisible(secondPointVisible);
        getInstance().setThirdPointVisible(thirdPointVisible);
        // Each registered sub callback is notified even when its flag did not change.
        if (getInstance().getFirstPointCallBack() != null) {
            PointCallBack firstPointCallBack = getInstance().getFirstPointCallBack();
            if (firstPointVisible) {
                firstPointCallBack.show(null);
            } else {
                firstPointCallBack.hide(null);
            }
        }
        if (getInstance().getSecondPointCallBack() != null) {
            PointCallBack secondPointCallBack = getInstance().getSecondPointCallBack();
            if (secondPointVisible) {
                secondPointCallBack.show(null);
            } else {
                secondPointCallBack.hide(null);
            }
        }
        if (getInstance().getThirdPointCallBack() != null) {
            PointCallBack thirdPointCallBack = getInstance().getThirdPointCallBack();
            if (thirdPointVisible) {
                thirdPointCallBack.show(null);
            } else {
                thirdPointCallBack.hide(null);
            }
        }
        // For example, (false, false, false) hides the main dot, while any single true keeps it
        // shown.
        if (!firstPointVisible && !secondPointVisible && !thirdPointVisible) {
            getInstance().setPointVisible(false);
            if (getInstance().getMainPointCallBack() != null) {
                getInstance().getMainPointCallBack().hide(null);
            }
        } else {
            getInstance().setPointVisible(true);
            if (getInstance().getMainPointCallBack() != null) {
                getInstance().getMainPointCallBack().show(null);
            }
        }
    }

    /**
     * Only the callbacks are dropped; the four visibility flags keep their last values.
     */
    public void reset() {
        mainPointCallBack = null;
        firstPointCallBack = null;
        secondPointCallBack = null;
        thirdPointCallBack = null;
    }
}
