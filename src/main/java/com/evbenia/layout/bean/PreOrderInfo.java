/*
 * Holds one pre-order for the payment screen: payment method and voucher lists, order and pay
 * amounts, the order number and its signature string, the player's server and role, pass-through
 * text, and nested coin and toll display objects. Every field is read and written through plain
 * accessors with no checks, so nulls and any numbers pass through unchanged. clone() gives a
 * shallow copy whose lists and nested objects are shared with the source.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

public class PreOrderInfo implements Serializable, Cloneable {

    /**
     * 支付方式列表
     */
    private ArrayList<PayInfo> payList;

    /**
     * 代金券
     */
    private ArrayList<PayVoucher> voucherList;

    /**
     * 返利
     */
    private String rebate;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 区服编号
     */
    private String serverNum;

    /**
     * 区服名称
     */
    private String serverName;

    /**
     * 游戏角色id
     */
    private String playerId;

    /**
     * 游戏角色名称
     */
    private String playerName;

    /**
     * 透传参数
     */
    private String extra;

    private String ext1;// 预留字段

    /**
     * 订单号
     */
    private String order;

    /**
     * 支付金额
     */
    private double payAmount;

    /**
     * 订单金额
     */
    private double amount;

    /**
     * 元宝信息
     */
    private PreOrderCoinInfo BiData;

    /**
     * 订单签名字符串
     */
    private String orderSign;

    /**
     * 充值反馈与补偿展示信息
     */
    private PreOrderTollInfo tollData;

    /**
     * Boolean.FALSE unboxes to false, so this branch never runs. Its only effect is that the
     * constructor's code names AntilazyLoad. A new instance starts with null references and 0.0
     * amounts.
     */
    public PreOrderInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Object.clone copies fields one by one. The clone gets its own amounts but shares payList,
     * voucherList, BiData and tollData with this object, so adding to a list on one is seen on the
     * other. Being protected, it can be called only from this package or a subclass. Implementing
     * Cloneable is what keeps Object.clone from throwing CloneNotSupportedException.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * The order amount and the pay amount are stored separately and neither is derived from the
     * other. For example, 30.0 and 25.0 are both kept exactly as given.
     */
    public double getAmount() {
        return amount;
    }

    public PreOrderCoinInfo getBiData() {
        return BiData;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public double getPayAmount() {
        return payAmount;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public ArrayList<PayInfo> getPayList() {
        return payList;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProductName() {
        return productName;
    }

    public String getRebate() {
        return rebate;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public PreOrderTollInfo getTollData() {
        return tollData;
    }

    public ArrayList<PayVoucher> getVoucherList() {
        return voucherList;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * BiData without this.
     */
    public void setBiData(PreOrderCoinInfo biData) {
        BiData = biData;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayList(ArrayList<PayInfo> payList) {
        this.payList = payList;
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

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public void setTollData(PreOrderTollInfo tollData) {
        this.tollData = tollData;
    }

    public void setVoucherList(ArrayList<PayVoucher> voucherList) {
        this.voucherList = voucherList;
    }

    /**
     * Prints every field in declaration order. Lists and nested objects print through their own
     * toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "PreOrderInfo{" +
                "payList=" + payList +
                ", voucherList=" + voucherList +
                ", rebate='" + rebate + '\'' +
                ", productName='" + productName + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", extra='" + extra + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", order='" + order + '\'' +
                ", payAmount=" + payAmount +
                ", amount=" + amount +
                ", BiData=" + BiData +
                ", orderSign='" + orderSign + '\'' +
                ", tollData=" + tollData +
                '}';
    }
}
