/*
 * Base holder for a reply's message texts and state code, which the update response classes
 * extend; clone returns a shallow field-by-field copy of the whole object, subclass fields
 * included.
 */
package com.evbenia.gamesdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class ResultWrapper implements Cloneable{
    //错误/正确信息(描述)
    private String errMsg;
    private String errcMsg;
    //状态识别码
    private String state;

    public ResultWrapper() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone succeeds here because the class implements Cloneable, but callers still
        // have to handle the checked exception it declares.
        return super.clone();
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getErrcMsg() {
        return this.errcMsg;
    }

    public String getState() {
        return this.state;
    }

    public void setErrMsg(String string) {
        this.errMsg = string;
    }

    public void setErrcMsg(String string) {
        this.errcMsg = string;
    }

    public void setState(String string) {
        this.state = string;
    }
}
