/*
 * Wraps one integer input-box setting, given at construction and changeable later.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 输入框设置
 */

public class InputSettingInfo {
    /**
     * This is the only constructor, and it always overwrites the = 0 initializer, so the field
     * starts at whatever value the caller passes.
     */
    private int currentInputSetting = 0;

    public InputSettingInfo(int currentInputSetting) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.currentInputSetting = currentInputSetting;
    }

    public int getCurrentInputSetting() {
        return currentInputSetting;
    }

    public void setCurrentInputSetting(int currentInputSetting) {
        this.currentInputSetting = currentInputSetting;
    }

    @Override
    public String toString() {
        return "InputSettingInfo{" +
                "currentInputSetting=" + currentInputSetting +
                '}';
    }
}
