/*
 * Holds one FAQ entry with every value kept as a string: the id, type, list order, creation and
 * update times, and the question, answer and type text for one language version. Nothing here
 * converts or checks these values. toString prints all eight fields for logging.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Faq信息
 */

public class FaqInfo {

    private String faq_id; //问答id
    private String faq_type; //问答类型
    /**
     * A string, not a number, so ordering entries by comparing it as text puts "10" before "9"; a
     * caller must parse it to sort numerically.
     */
    private String faq_order;//问答在列表中的顺序
    private String faq_created_at; //问答创建时间
    private String faq_updated_at; //问答更新时间
    private String faq_lan_question; //问答问题描述语言版本
    private String faq_lan_answer; //问答问题回答语言版本
    private String faq_lan_type; //问答类型语言版本

    /**
     * The guarded print never runs, since Boolean.FALSE unboxes to false.
     */
    public FaqInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getFaq_created_at() {
        return faq_created_at;
    }

    public String getFaq_id() {
        return faq_id;
    }

    public String getFaq_lan_answer() {
        return faq_lan_answer;
    }

    public String getFaq_lan_question() {

        return faq_lan_question;
    }

    public String getFaq_lan_type() {

        return faq_lan_type;
    }

    public String getFaq_order() {

        return faq_order;
    }

    public String getFaq_type() {

        return faq_type;
    }

    public String getFaq_updated_at() {

        return faq_updated_at;
    }

    public void setFaq_created_at(String faq_created_at) {
        this.faq_created_at = faq_created_at;
    }

    public void setFaq_id(String faq_id) {
        this.faq_id = faq_id;
    }

    public void setFaq_lan_answer(String faq_lan_answer) {
        this.faq_lan_answer = faq_lan_answer;
    }

    public void setFaq_lan_question(String faq_lan_question) {
        this.faq_lan_question = faq_lan_question;
    }

    public void setFaq_lan_type(String faq_lan_type) {
        this.faq_lan_type = faq_lan_type;
    }

    public void setFaq_order(String faq_order) {
        this.faq_order = faq_order;
    }

    public void setFaq_type(String faq_type) {
        this.faq_type = faq_type;
    }

    public void setFaq_updated_at(String faq_updated_at) {
        this.faq_updated_at = faq_updated_at;
    }

    @Override
    public String toString() {
        // Each value sits inside quotes, so a null field shows as 'null' and an empty one shows as
        // ''.
        return "FaqInfo{" + "faq_id='" + faq_id + '\''
                + ", faq_type='" + faq_type + '\''
                + ", faq_order='" + faq_order + '\''
                + ", faq_created_at='" + faq_created_at + '\''
                + ", faq_updated_at='" + faq_updated_at + '\''
                + ", faq_lan_question='" + faq_lan_question + '\''
                + ", faq_lan_answer='" + faq_lan_answer + '\'' + ", faq_lan_type='" + faq_lan_type + '\'' + '}';
    }
}
