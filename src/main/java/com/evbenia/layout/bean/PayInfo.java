/*
 * Holds one payment entry as an int id and five String fields, and offers two ways to duplicate
 * it. The copy constructor reads the source through its getters, while clone() copies the fields
 * directly. Both give a new object whose String fields refer to the same immutable strings.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PayInfo implements Serializable,Cloneable{

    private int id;
    private String paybank;
    private String payfee;
    private String payimg;
    private String payname;
    private String payorder;

    public PayInfo(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Copies all six fields from payInfo, and null fields stay null. A null argument throws
     * NullPointerException at the first getter call.
     */
    public PayInfo(PayInfo payInfo){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.id = payInfo.getId();
        this.payname = payInfo.getPayname();
        this.payimg = payInfo.getPayimg();
        this.paybank = payInfo.getPaybank();
        this.payorder = payInfo.getPayorder();
        this.payfee = payInfo.getPayfee();
    }

    @Override
    public Object clone() {
        // Starts as null so that, if super.clone() throws, the caught exception is printed and
        // null is returned instead of a copy. Callers therefore get no checked exception to
        // handle, but they must cast the result to PayInfo.
        PayInfo payInfo = null;
        try{
            payInfo = (PayInfo)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return payInfo;
    }

    public int getId() {
        return this.id;
    }

    public String getPaybank() {
        return this.paybank;
    }

    public String getPayfee() {
        return this.payfee;
    }

    public String getPayimg() {
        return this.payimg;
    }

    public String getPayname() {
        return this.payname;
    }

    public String getPayorder() {
        return this.payorder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPaybank(String paybank) {
        this.paybank = paybank;
    }

    public void setPayfee(String payfee) {
        this.payfee = payfee;
    }

    public void setPayimg(String payimg) {
        this.payimg = payimg;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public void setPayorder(String payorder) {
        this.payorder = payorder;
    }
}
