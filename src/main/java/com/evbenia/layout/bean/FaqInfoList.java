/*
 * One page of FAQ results: the FaqInfo entries plus the current page, page size, last page and
 * total count, all kept as strings.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * FaqInfo 列表信息
 */

public class FaqInfoList {

    private ArrayList<FaqInfo> list;  //FAQ内容信息列表
    /**
     * The paging values are strings, so a caller comparing current_page with las_page to see
     * whether more pages remain must parse both to numbers first.
     */
    private String current_page;  //当前页数
    private String per_page;  //每页数量
    private String las_page; //最后一页
    private String total;  //总数量

    public FaqInfoList() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getLas_page() {
        return las_page;
    }

    public ArrayList<FaqInfo> getList() {
        return list;
    }

    public String getPer_page() {
        return per_page;
    }

    public String getTotal() {
        return total;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public void setLas_page(String las_page) {
        this.las_page = las_page;
    }

    public void setList(ArrayList<FaqInfo> list) {
        this.list = list;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // ArrayList.toString calls FaqInfo.toString on each entry, so this output grows with the
        // number of entries on the page.
        return "FaqInfoList{" + "list=" + list + ", current_page='"
                + current_page + '\'' + ", per_page='" + per_page + '\''
                + ", las_page='" + las_page + '\'' + ", total='" + total + '\'' + '}';
    }
}
