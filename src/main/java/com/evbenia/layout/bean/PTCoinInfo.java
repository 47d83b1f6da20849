/*
 * Pairs an int PTBNum with a String PTBState; the setters store values unchanged and the getters
 * return them.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PTCoinInfo implements Serializable{
    private int PTBNum;
    private String PTBState;

    public PTCoinInfo(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public int getPTBNum() {
        return PTBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public void setPTBNum(int pTBNum) {
        this.PTBNum = pTBNum;
    }

    public void setPTBState(String pTBState) {
        this.PTBState = pTBState;
    }

    /**
     * Prints the int inside single quotes like the String, so PTBNum 5 with PTBState "ok" gives
     * PTCoinInfo{PTBNum='5', PTBState='ok'}, and an unset state prints as 'null'.
     */
    public String toString() {
        return "PTCoinInfo{PTBNum='" + this.PTBNum + '\'' + ", PTBState='" + this.PTBState + '\'' + '}';
    }
}
