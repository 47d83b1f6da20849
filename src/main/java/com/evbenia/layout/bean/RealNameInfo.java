/*
 * Holds a user's real name and ID card number as two plain strings. The class is Serializable and
 * printable through toString, and nothing checks the format of either value.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class RealNameInfo implements Serializable {

    /**
     * 用户姓名
     */
    private String realName;

    /**
     * 用户身份证
     */
    private String identityCard;

    /**
     * This branch is never taken because Boolean.FALSE unboxes to false. Only the reference to
     * AntilazyLoad remains.
     */
    public RealNameInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "realName='" + realName + '\'' +
                ", identityCard='" + identityCard + '\'' +
                '}';
    }
}
