/*
 * Wraps the single gift_key string of a gift pack's activation code; it stays null until
 * setGift_key is called.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @Description 礼包激活码数据
 */

public class GiftDetail {

    private String gift_key;

    public GiftDetail() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getGift_key() {
        return gift_key;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }
}
