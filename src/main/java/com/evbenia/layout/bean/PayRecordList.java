/*
 * Pairs a list of PayRecord entries with a separate int total. Nothing keeps total equal to the
 * list size, and the list is null until setList is called.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayRecordList {
    private ArrayList<PayRecord> list;
    private int total;

    public PayRecordList(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<PayRecord> getList() {
        return this.list;
    }

    public int getTotal() {
        return this.total;
    }

    public void setList(ArrayList<PayRecord> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
