/*
 * Holds one completed recharge entry as seven fields: six Strings, including the amount and the
 * finish time, and one int mode. Values are kept exactly as set, with no parsing. An amount such
 * as "10.00" stays text, so any arithmetic, comparison or date handling must happen outside this
 * class. Unset Strings read null and the mode reads 0.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PayRecord implements Serializable{
    /**
     * Kept as a String, unlike the double amount in PayOrderInfo, so it must be parsed before it
     * is summed or compared.
     */
    private String recharge_amount;
    private String recharge_bank;
    private String recharge_finishTime;
    private String recharge_game;
    /**
     * The only int field in this class, and nothing here limits its range.
     */
    private int recharge_mode;
    private String recharge_pidOrder;
    private String recharge_username;

    public PayRecord(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getRecharge_amount() {
        return this.recharge_amount;
    }

    public String getRecharge_bank() {
        return this.recharge_bank;
    }

    public String getRecharge_finishTime() {
        return this.recharge_finishTime;
    }

    public String getRecharge_game() {
        return this.recharge_game;
    }

    public int getRecharge_mode() {
        return this.recharge_mode;
    }

    public String getRecharge_pidOrder() {
        return this.recharge_pidOrder;
    }

    public String getRecharge_username() {
        return this.recharge_username;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public void setRecharge_bank(String recharge_bank) {
        this.recharge_bank = recharge_bank;
    }

    public void setRecharge_finishTime(String recharge_finishTime) {
        this.recharge_finishTime = recharge_finishTime;
    }

    public void setRecharge_game(String recharge_game) {
        this.recharge_game = recharge_game;
    }

    public void setRecharge_mode(int recharge_mode) {
        this.recharge_mode = recharge_mode;
    }

    public void setRecharge_pidOrder(String recharge_pidOrder) {
        this.recharge_pidOrder = recharge_pidOrder;
    }

    public void setRecharge_username(String recharge_username) {
        this.recharge_username = recharge_username;
    }
}
