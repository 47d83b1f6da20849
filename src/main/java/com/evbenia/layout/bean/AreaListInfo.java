/*
 * Serializable record for one international dialing-code entry: the code, two name strings and an
 * integer id.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * @Description 国际电话区号信息
 */

public class AreaListInfo implements Serializable {

    /**
     * The dialing code is a string, so any leading plus sign or zeros are kept exactly as given.
     */
    private String areanum;
    private String cname;
    private String ename;
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;

    public AreaListInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getAreanum() {
        return areanum;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }

    public int getId() {
        return id;
    }

    public void setAreanum(String areanum) {
        this.areanum = areanum;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setId(int id) {
        this.id = id;
    }
}
