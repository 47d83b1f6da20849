/*
 * Holds an update-check reply: download URL, MD5, two version strings, an update state and an
 * integer mandatory flag. These sit alongside the message and state fields inherited from
 * ResultWrapper, and nothing here parses or checks them.
 */
package com.evbenia.gamesdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class HotUpdataResponse extends ResultWrapper  {

    /**
     * Spelled downloadUrl here but downLoadUrl in BundleInfo, so any name-based mapping between
     * the two classes has to allow for the different casing.
     */
    private String downloadUrl;
    /**
     * This is an int, not a boolean, so it reads 0 until set and accepts any value without checks.
     */
    private int mandatoryUpdate;//表示是否强制升级
    private String md5;//sdk压缩包MD5值
    private String sdkver;//sdk当前版本号（老版本号）
    private String superver;//约束版本
    private String updataState;//是否有升级请求

    public HotUpdataResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public String getMd5() {
        return md5;
    }

    public String getSdkver() {
        return sdkver;
    }

    public String getSuperver() {
        return superver;
    }

    public String getUpdataState() {
        return updataState;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMandatoryUpdate(int mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public void setSuperver(String superver) {
        this.superver = superver;
    }

    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }
}
