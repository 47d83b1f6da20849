/*
 * Carries four strings that control the recharge feedback and compensation display: a feedback
 * status, a compensation status, a compensation title and a compensation URL. Values are stored as
 * given, and the status strings are not parsed or checked.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PreOrderTollInfo implements Serializable {

    /**
     * 充值反馈展示状态
     */
    private String showTollStatus;

    /**
     * 是否展示补偿方式
     */
    private String showCompensationStatus;

    /**
     * 补偿方式标题
     */
    private String showCompensationTitle;

    /**
     * 补偿方式的Url
     */
    private String showCompensationUrl;

    /**
     * The branch never runs because Boolean.FALSE unboxes to false. It only makes the constructor
     * refer to AntilazyLoad, and every field starts as null.
     */
    public PreOrderTollInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getShowCompensationStatus() {
        return showCompensationStatus;
    }

    public String getShowCompensationTitle() {
        return showCompensationTitle;
    }

    public String getShowCompensationUrl() {
        return showCompensationUrl;
    }

    public String getShowTollStatus() {
        return showTollStatus;
    }

    public void setShowCompensationStatus(String showCompensationStatus) {
        this.showCompensationStatus = showCompensationStatus;
    }

    public void setShowCompensationTitle(String showCompensationTitle) {
        this.showCompensationTitle = showCompensationTitle;
    }

    public void setShowCompensationUrl(String showCompensationUrl) {
        this.showCompensationUrl = showCompensationUrl;
    }

    public void setShowTollStatus(String showTollStatus) {
        this.showTollStatus = showTollStatus;
    }

    /**
     * A null field prints as null inside its quotes.
     */
    @Override
    public String toString() {
        return "PreOrderTollInfo{" +
                "showTollStatus='" + showTollStatus + '\'' +
                ", showCompensationStatus='" + showCompensationStatus + '\'' +
                ", showCompensationTitle='" + showCompensationTitle + '\'' +
                ", showCompensationUrl='" + showCompensationUrl + '\'' +
                '}';
    }
}
