/*
 * Collects the values for one payment request: price, product name, description and label, server
 * and role details, user id and name, order number, game name, order time and extra text. Each is
 * a plain field with a getter and setter and no checks. Callers fill whichever fields they need;
 * unset strings stay null and the amount stays 0.0.
 */
package com.evbenia.gamesdk.model.params;

import com.ylwl.fixpatch.AntilazyLoad;

public class HXOSPayParams {

    //游戏支付时候的参数

    private double amount;            //    游戏每种商品需要充值的费用
    /**
     * A free-form string, passed through unchanged; nothing here limits its length or content.
     */
    private String extra;               //    附加信息
    private String gameServerId;      //    游戏所选服务器的ID
    private String gameServerName;    //    游戏所选服务器的名称
    private String gearMark;          //    充值物品的标签
    private String productDesc;       //    充值物品的描述
    private String productname;       //    游戏每种充值组合的描述
    private String rolename;          //    创建角色的名称
    private String rolenid;           //    角色ID
    private String userid;            //    玩家用户Id
    private String username;          //    玩家用户名

    /**
     * The order number, game name and order time are set like the other fields; nothing in this
     * class generates or checks them.
     */
    private String orderid;           //    订单号
    private String gamename;          //    游戏名称
    /**
     * Kept as a string, so no date format is parsed or enforced here.
     */
    private String orderTime;            //    订单时间

    public HXOSPayParams() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * This returns 0.0 when setAmount was never called, which cannot be told apart from a real
     * zero price.
     */
    public double getAmount() {
        return amount;
    }

    public String getExtra() {
        return extra;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGearMark() {
        return gearMark;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductname() {
        return productname;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolenid() {
        return rolenid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * A double stores values such as 0.1 inexactly, so adding 0.1 and 0.2 reads back as
     * 0.30000000000000004 unless it is rounded when formatted.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGearMark(String gearMark) {
        this.gearMark = gearMark;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolenid(String rolenid) {
        this.rolenid = rolenid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
