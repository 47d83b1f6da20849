/*
 * Carries the details of a downloadable bundle as strings: URL, MD5, local path, SDK version, a
 * second version and an update state. The fields are public and also have getters and setters, so
 * both routes read and write the same values, and nothing is validated.
 */
package com.evbenia.gamesdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class BundleInfo {

    /**
     * Because these fields are public, code can assign them directly, bypassing the setters, and
     * the getters will then return those values.
     */
    public String downLoadUrl;
    public String md5;
    public String path;
    public String sdkVersion;
    public String superVersion;
    public String updataState;

    public BundleInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getDownLoadUrl() {
        return this.downLoadUrl;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getPath() {
        return this.path;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getSuperVersion() {
        return this.superVersion;
    }

    public String getUpdataState() {
        return this.updataState;
    }

    public void setDownLoadUrl(String string) {
        this.downLoadUrl = string;
    }

    public void setMd5(String string) {
        this.md5 = string;
    }

    public void setPath(String string) {
        this.path = string;
    }

    public void setSdkVersion(String string) {
        this.sdkVersion = string;
    }

    public void setSuperVersion(String string) {
        this.superVersion = string;
    }

    public void setUpdataState(String string) {
        this.updataState = string;
    }
}
