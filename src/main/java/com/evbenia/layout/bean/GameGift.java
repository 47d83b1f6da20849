/*
 * Serializable data holder for one gift pack's details, with no logic beyond storing and returning
 * values. Each private field is written only by its setter and read only by its getter. Nothing is
 * computed or checked, and no call order is required.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * @Description 礼包信息
 */

public class GameGift implements Serializable {

    /**
     * No field is validated on the way in: setters accept negative counts and null strings and
     * store them as given.
     */
    private int gift_id;
    private String gift_key;
    private String gift_name;
    private String gift_type;
    private String gift_get_time;
    private String gift_content;
    /**
     * The start, end and get times are kept as raw strings; nothing here parses, formats or
     * compares them.
     */
    private String gift_stime;
    private String gift_etime;
    /**
     * The four int counts are independent of one another, so no setter keeps them consistent with
     * each other.
     */
    private int gift_total;
    private int gift_number;
    private int total;
    private int be_left_num;
    private String gift_method;
    /**
     * Defaults to false until setHad_get is called.
     */
    private boolean had_get;
    private String pic;

    public GameGift() {
        // Boolean.FALSE unboxes to false, so the body never runs and a new instance keeps every
        // field at its default of 0, false or null.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public int getBe_left_num() {
        return be_left_num;
    }

    public String getGift_content() {
        return gift_content;
    }

    public String getGift_etime() {
        return gift_etime;
    }

    public String getGift_get_time() {
        return gift_get_time;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_key() {
        return gift_key;
    }

    public String getGift_method() {
        return gift_method;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_number() {
        return gift_number;
    }

    public String getGift_stime() {
        return gift_stime;
    }

    public int getGift_total() {
        return gift_total;
    }

    public String getGift_type() {
        return gift_type;
    }

    public String getPic() {
        return pic;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHad_get() {
        return had_get;
    }

    /**
     * Stored as passed in; the remaining count is not derived here from the other counts, so
     * callers must update it themselves.
     */
    public void setBe_left_num(int be_left_num) {
        this.be_left_num = be_left_num;
    }

    public void setGift_content(String gift_content) {
        this.gift_content = gift_content;
    }

    public void setGift_etime(String gift_etime) {
        this.gift_etime = gift_etime;
    }

    public void setGift_get_time(String gift_get_time) {
        this.gift_get_time = gift_get_time;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }

    public void setGift_method(String gift_method) {
        this.gift_method = gift_method;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_number(int gift_number) {
        this.gift_number = gift_number;
    }

    public void setGift_stime(String gift_stime) {
        this.gift_stime = gift_stime;
    }

    public void setGift_total(int gift_total) {
        this.gift_total = gift_total;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public void setHad_get(boolean had_get) {
        this.had_get = had_get;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
