/*
 * Pairs an int ZSBNum with a String ZSBState; the setters store values unchanged and the getters
 * return them.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PTZSCoinInfo implements Serializable{
    private int ZSBNum;
    private String ZSBState;

    public PTZSCoinInfo(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public int getZSBNum() {
        return ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setZSBNum(int zSBNum) {
        this.ZSBNum = zSBNum;
    }

    public void setZSBState(String zSBState) {
        this.ZSBState = zSBState;
    }

    /**
     * Quotes the int like the String, so ZSBNum 2 with ZSBState "ok" gives
     * PTZSCoinInfo{ZSBNum='2', ZSBState='ok'}, and an unset state prints as 'null'.
     */
    public String toString() {
        return "PTZSCoinInfo{ZSBNum='" + this.ZSBNum + '\'' + ", ZSBState='" + this.ZSBState + '\'' + '}';
    }
}
