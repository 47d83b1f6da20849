/*
 * One customer-service question and answer pair, plus a flag for whether its answer is shown
 * expanded.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @Description 客服问答bean
 */

public class CusQaInfo {

    private String question;
    private String answer;
    /**
     * Starts false, so each entry begins collapsed; outside the constructor, only setExpand
     * changes it.
     */
    private boolean isExpand;

    public CusQaInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        isExpand = false;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
