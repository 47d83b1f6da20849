/*
 * Describes one voucher with twelve String fields, one of which is an isSelect flag kept apart
 * from the voucher data. Both constructors set isSelect to "0". The copy constructor copies the
 * other eleven fields through getters but does not copy isSelect. Amounts, minimums and times are
 * stored as text.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PayVoucher implements Serializable{
    /**
     * The only field that starts with a non-null value, so it reads null only after
     * setIsSelect(null).
     */
    private String isSelect;

    private String type_Minimum;
    private String type_amount;
    private String type_etime;
    private String type_id;
    private String type_name;
    private String type_pid;
    private String type_sid;
    private String type_stime;
    private String using;
    private String voucher_key;
    private String voucher_useTime;

    public PayVoucher(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        isSelect = "0";
    }

    public PayVoucher(PayVoucher payVoucher){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Reset rather than copied, so a copy of a voucher whose isSelect is "1" still starts at
        // "0".
        isSelect = "0";
        // Copies field by field through the getters, and null fields stay null. A null payVoucher
        // throws NullPointerException at this first call.
        type_id =payVoucher.getType_id();
        type_pid=payVoucher.getType_pid();
        type_name=payVoucher.getType_name();
        type_amount=payVoucher.getType_amount();
        voucher_key=payVoucher.getVoucher_key();
        using=payVoucher.getUsing();
        type_stime=payVoucher.getType_stime();
        type_etime=payVoucher.getType_etime();
        type_Minimum=payVoucher.getType_Minimum();
        voucher_useTime=payVoucher.getVoucher_useTime();
        type_sid=payVoucher.getType_sid();
    }

    public String getIsSelect() {
        return isSelect;
    }



    public String getType_Minimum() {
        return type_Minimum;
    }

    public String getType_amount() {
        return type_amount;
    }

    public String getType_etime() {
        return type_etime;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_pid() {
        return type_pid;
    }

    public String getType_sid() {
        return type_sid;
    }

    public String getType_stime() {
        return type_stime;
    }

    public String getUsing() {
        return using;
    }

    public String getVoucher_key() {
        return voucher_key;
    }

    public String getVoucher_useTime() {
        return voucher_useTime;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }



    public void setType_Minimum(String type_Minimum) {
        this.type_Minimum = type_Minimum;
    }

    public void setType_amount(String type_amount) {
        this.type_amount = type_amount;
    }

    public void setType_etime(String type_etime) {
        this.type_etime = type_etime;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setType_pid(String type_pid) {
        this.type_pid = type_pid;
    }

    public void setType_sid(String type_sid) {
        this.type_sid = type_sid;
    }

    public void setType_stime(String type_stime) {
        this.type_stime = type_stime;
    }

    public void setUsing(String using) {
        this.using = using;
    }

    public void setVoucher_key(String voucher_key) {
        this.voucher_key = voucher_key;
    }

    public void setVoucher_useTime(String voucher_useTime) {
        this.voucher_useTime = voucher_useTime;
    }
}
