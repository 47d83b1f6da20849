/*
 * Holds both coin pairs in one object, PTBNum with PTBState and ZSBNum with ZSBState, which are
 * the fields PTCoinInfo and PTZSCoinInfo each hold separately. Nothing links the two pairs.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PreOrderCoinInfo implements Serializable{
    private int PTBNum;
    private String PTBState;
    private int ZSBNum;
    private String ZSBState;

    public PreOrderCoinInfo(){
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

    public int getZSBNum() {
        return ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setPTBNum(int pTBNum) {
        this.PTBNum = pTBNum;
    }

    public void setPTBState(String pTBState) {
        this.PTBState = pTBState;
    }

    public void setZSBNum(int zSBNum) {
        this.ZSBNum = zSBNum;
    }

    public void setZSBState(String zSBState) {
        this.ZSBState = zSBState;
    }

    /**
     * Unlike those two classes, prints the ints without quotes. For example, PTBNum 3, PTBState
     * "a", ZSBNum 0 and an unset ZSBState give PreOrderCoinInfo{PTBNum=3, PTBState='a', ZSBNum=0,
     * ZSBState='null'}.
     */
    public String toString() {
        return "PreOrderCoinInfo{PTBNum=" + this.PTBNum + ", PTBState='" + this.PTBState + '\'' + ", ZSBNum=" + this.ZSBNum + ", ZSBState='" + this.ZSBState + '\'' + '}';
    }
}
