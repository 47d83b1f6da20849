/*
 * Describes a payment order with a double amount and nine String fields, and offers two copies
 * that treat nulls differently. The copy constructor passes each String through String.valueOf, so
 * a null field becomes the four-character text "null". clone() keeps nulls as null and shares the
 * same String references through Object.clone.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PayOrderInfo implements Serializable,Cloneable{
    private double amount;
    private String extra;
    private String gearMark;
    private String order;
    private String playerId;
    private String playerName;
    private String productName;
    private String serverName;
    private String serverNum;
    private String userName;

    public PayOrderInfo(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * A null payOrderInfo throws NullPointerException at the first getter call. For example, a
     * source with userName null and order "A1" yields a copy with userName "null" and order "A1".
     */
    public PayOrderInfo(PayOrderInfo payOrderInfo){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.userName = String.valueOf(payOrderInfo.getUserName());
        this.order = String.valueOf(payOrderInfo.getOrder());
        this.serverNum= String.valueOf(payOrderInfo.getServerNum());
        this.serverName = String.valueOf(payOrderInfo.getServerName());
        this.playerName = String.valueOf(payOrderInfo.getPlayerName());
        this.playerId = String.valueOf(payOrderInfo.getPlayerId());
        // Double.valueOf boxes the double and the assignment unboxes it again, so the amount is
        // copied unchanged.
        this.amount = Double.valueOf(payOrderInfo.getAmount());
        this.extra= String.valueOf(payOrderInfo.getExtra());
        this.productName = String.valueOf(payOrderInfo.getProductName());
        this.gearMark = String.valueOf(payOrderInfo.getGearMark());
    }

    /**
     * Declares the checked CloneNotSupportedException, so callers must catch or rethrow it even
     * though the class implements Cloneable. The Object result must be cast to PayOrderInfo.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public double getAmount() {
        return this.amount;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getGearMark() {
        return this.gearMark;
    }

    public String getOrder() {
        return this.order;
    }

    public String getPlayerId() {
        return this.playerId;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getServerNum() {
        return this.serverNum;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGearMark(String gearMark) {
        this.gearMark = gearMark;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
