/*
 * Groups customer-service data: a service-time string, a list of CusContactWay contact entries and
 * a list of CusQaInfo question and answer entries.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * @Description 客服相关信息
 */

public class CustomerList {

    private String serviceTime;
    private ArrayList<CusContactWay> serviceList;
    private ArrayList<CusQaInfo> serviceFAQ;

    public CustomerList() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here. Both lists
     * stay null until their setters run.
     */
    public ArrayList<CusQaInfo> getServiceFAQ() {
        return serviceFAQ;
    }

    public ArrayList<CusContactWay> getServiceList() {
        return serviceList;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceFAQ(ArrayList<CusQaInfo> serviceFAQ) {
        this.serviceFAQ = serviceFAQ;
    }

    public void setServiceList(ArrayList<CusContactWay> serviceList) {
        this.serviceList = serviceList;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
