/*
 * One tier, made of a gearMark string and its amount.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 一个档位的信息
 */

public class GearInfo {
    private String gearMark;
    /**
     * Stored as a double, so a value such as 0.1 is not exact in binary, and sums of amounts can
     * drift by tiny fractions.
     */
    private double amount;

    public GearInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public double getAmount() {
        return amount;
    }

    public String getGearMark() {
        return gearMark;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setGearMark(String gearMark) {
        this.gearMark = gearMark;
    }
}
