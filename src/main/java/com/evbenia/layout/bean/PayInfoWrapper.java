/*
 * Carries the inputs of one payment request as mutable fields: a double amount, an int payMethod,
 * a boolean useVoucher and fifteen String fields for order, server, player, voucher and signing
 * data. Setters store values unchanged and getters return them. No field is checked against
 * another, so useVoucher may be true while vouKey is null. Only toString() reads all the fields
 * together.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PayInfoWrapper implements Serializable{
    /**
     * A double, so a value such as 0.1 is held as a binary floating-point number, not as an exact
     * decimal.
     */
    private double amount;
    private String bank;
    private String cps;
    /**
     * deduction is a String kept apart from amount; nothing in this class subtracts it from amount
     * or parses it.
     */
    private String deduction;
    private String extra;
    private String mode;
    private String order;
    private int payMethod;
    private String productName;
    private String serverName;
    private String serverNum;
    private String sukID;
    /**
     * Reads false until setUseVoucher is called. The getter uses the isX form, so the bean
     * property is named useVoucher.
     */
    private boolean useVoucher;
    private String playerId;
    private String playerName;
    private String vouKey;
    private String vouType;
    private String orderSign;

    public PayInfoWrapper(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public double getAmount() {
        return this.amount;
    }

    public String getBank() {
        return this.bank;
    }

    public String getCps() {
        return this.cps;
    }

    public String getDeduction() {
        return this.deduction;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getMode() {
        return this.mode;
    }

    public String getOrder() {
        return this.order;
    }

    public String getOrderSign() {
        return this.orderSign;
    }

    public int getPayMethod() {
        return this.payMethod;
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

    public String getSukID() {
        return this.sukID;
    }

    public String getVouKey() {
        return this.vouKey;
    }

    public String getVouType() {
        return this.vouType;
    }

    public boolean isUseVoucher() {
        return this.useVoucher;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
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

    public void setSukID(String sukID) {
        this.sukID = sukID;
    }

    public void setUseVoucher(boolean useVoucher) {
        this.useVoucher = useVoucher;
    }

    public void setVouKey(String vouKey) {
        this.vouKey = vouKey;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    /**
     * Lists all eighteen fields in an order that differs from the declarations. String fields
     * appear in single quotes, except sukID and orderSign. amount uses Java's double formatting,
     * so amount 6 with payMethod 2 prints "amount=6.0" and "payMethod=2". Null fields print as
     * null.
     */
    public String toString() {
        return "PayInfoWrapper{mode='" + this.mode + '\'' + ", cps='" + this.cps + '\'' + ", serverNum='" + this.serverNum + '\'' + ", serverName='" + this.serverName + '\'' + ", bank='" + this.bank + '\'' + ", playerId='" + this.playerId + '\'' + ", playerName='" + this.playerName + '\'' + ", extra='" + this.extra + '\'' + ", amount=" + this.amount + ", sukID=" + this.sukID + ", order='" + this.order + '\'' + ", productName='" + this.productName + '\'' + ", vouType='" + this.vouType + '\'' + ", vouKey='" + this.vouKey + '\'' + ", deduction='" + this.deduction + '\'' + ", useVoucher=" + this.useVoucher + ", payMethod=" + this.payMethod + ", orderSign=" + this.orderSign + '}';
    }
}
