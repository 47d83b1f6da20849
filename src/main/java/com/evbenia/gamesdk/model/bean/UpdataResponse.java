/*
 * Holds a release update reply, adding MD5, URL, version, readme text and an update status to the
 * inherited ResultWrapper fields. Besides the empty constructor, a copy constructor duplicates
 * only these five fields of its own, converting each through String.valueOf.
 */
package com.evbenia.gamesdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class UpdataResponse extends ResultWrapper {

    /**
     * releaseMd5 : MD5
     * releaseUrl : 地址
     * releaseVersion : 版本号
     * releaseVersionReadme : 更新说明
     * updataStatus : 更新状态
     */
    private String updataStatus;
    private String releaseMd5;
    private String releaseUrl;
    private String releaseVersion;
    private String releaseVersionReadme;

    public UpdataResponse(){
        super();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
    /**
     * The inherited errMsg, errcMsg and state are not copied and stay null in the new object;
     * passing null as the source throws NullPointerException at the first getter call.
     */
    public UpdataResponse(UpdataResponse updataResponse){
        super();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // String.valueOf turns a null field into the text "null". For example, a source with no
        // releaseMd5 yields a copy whose getReleaseMd5 returns "null" rather than null.
        this.updataStatus=String.valueOf(updataResponse.getUpdataStatus());
        this.releaseMd5=String.valueOf(updataResponse.getReleaseMd5());
        this.releaseUrl=String.valueOf(updataResponse.getReleaseUrl());
        this.releaseVersion=String.valueOf(updataResponse.getReleaseVersion());
        this.releaseVersionReadme=String.valueOf(updataResponse.getReleaseVersionReadme());

    }

    public String getReleaseMd5() {
        return releaseMd5;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public String getReleaseVersionReadme() {
        return releaseVersionReadme;
    }

    public String getUpdataStatus() {
        return updataStatus;
    }

    public void setReleaseMd5(String releaseMd5) {
        this.releaseMd5 = releaseMd5;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public void setReleaseVersionReadme(String releaseVersionReadme) {
        this.releaseVersionReadme = releaseVersionReadme;
    }

    public void setUpdataStatus(String updataStatus) {
        this.updataStatus = updataStatus;
    }
}
