/*
 * One page of GameGift entries, with a game_log string, the maximum and next page numbers and a
 * total count.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * @Description 礼包列表信息
 */

public class GameGiftList {

    /**
     * Null until setData is called.
     */
    private ArrayList<GameGift> data;
    private String game_log;
    /**
     * max_page, next_page and total are ints that default to 0, so an unset response reads as page
     * 0 of 0 rather than as missing.
     */
    private int max_page;
    private int next_page;
    private int total;

    public GameGiftList() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public ArrayList<GameGift> getData() {
        return data;
    }

    public String getGame_log() {
        return game_log;
    }

    public int getMax_page() {
        return max_page;
    }

    public int getNext_page() {
        return next_page;
    }

    public int getTotal() {
        return total;
    }

    public void setData(ArrayList<GameGift> data) {
        this.data = data;
    }

    public void setGame_log(String game_log) {
        this.game_log = game_log;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
