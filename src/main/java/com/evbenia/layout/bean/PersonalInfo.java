/*
 * Holds one user's profile and account state: contact and location Strings, credentials and
 * tokens, level and points values kept as text, two int balances, an ID-verified flag and a list
 * of PayVoucher entries. Setters store each value unchanged and getters return it, with no checks
 * between fields. clone() makes a shallow copy, so the copy and the original share one
 * voucherList. Serializing the object also serializes that list, which works because PayVoucher
 * implements Serializable.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalInfo implements Serializable,Cloneable {
    private String address;
    private String bindPhone;
    private String birthday;
    private String city;
    private String cityiId;
    private String email;
    private String experience;
    private String gametoken;
    private String idcard;
    private String imageUrl;
    private String integral;
    /**
     * Exposed through isIdVerified() and setIdVerified(), so the bean property is named
     * idVerified, not isIdVerified. It reads false until set.
     */
    private boolean isIdVerified;
    /**
     * lbBalance and zslbBalance are ints and read 0 until set, while integral and experience are
     * kept as Strings.
     */
    private int lbBalance;
    private String nextLevlePoints;
    private String password;
    private String phone;
    private String province;
    private String rankImage;
    private String realName;
    private String token;
    private String tvAddress;
    private String userIName;
    private String username;
    private String vipLevle;
    /**
     * Null until setVoucherList is called. The getter returns this same list, so edits made
     * through it change this profile and any clone that shares the list.
     */
    private ArrayList<PayVoucher> voucherList;
    private String zone;
    private int zslbBalance;
    /**
     * iName and userIName are separate fields with their own accessors. The getter is spelled
     * getiName to match the field.
     */
    private String iName;

    public PersonalInfo(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Object.clone copies each field by reference. Strings are immutable, so setting one on the
     * clone does not affect the original, but adding or removing vouchers in the clone's list also
     * changes the original's list. Callers must still handle the declared
     * CloneNotSupportedException even though the class implements Cloneable.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAddress() {
        return this.address;
    }

    public String getBindPhone() {
        return this.bindPhone;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityiId() {
        return this.cityiId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getExperience() {
        return this.experience;
    }

    public String getGametoken() {
        return this.gametoken;
    }

    public String getIdcard() {
        return this.idcard;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getIntegral() {
        return this.integral;
    }

    public int getLbBalance() {
        return this.lbBalance;
    }

    public String getNextLevlePoints() {
        return this.nextLevlePoints;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getProvince() {
        return this.province;
    }

    public String getRankImage() {
        return this.rankImage;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getToken() {
        return this.token;
    }

    public String getTvAddress() {
        return this.tvAddress;
    }

    public String getUserIName() {
        return this.userIName;
    }

    public String getUsername() {
        return this.username;
    }

    public String getVipLevle() {
        return this.vipLevle;
    }

    public ArrayList<PayVoucher> getVoucherList() {
        return this.voucherList;
    }

    public String getZone() {
        return this.zone;
    }

    public int getZslbBalance() {
        return this.zslbBalance;
    }

    public String getiName() {
        return this.iName;
    }

    public boolean isIdVerified() {
        return this.isIdVerified;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityiId(String cityiId) {
        this.cityiId = cityiId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public void setIdVerified(boolean isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setLbBalance(int lbBalance) {
        this.lbBalance = lbBalance;
    }

    public void setNextLevlePoints(String nextLevlePoints) {
        this.nextLevlePoints = nextLevlePoints;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRankImage(String rankImage) {
        this.rankImage = rankImage;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTvAddress(String tvAddress) {
        this.tvAddress = tvAddress;
    }

    public void setUserIName(String userIName) {
        this.userIName = userIName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipLevle(String vipLevle) {
        this.vipLevle = vipLevle;
    }

    /**
     * Stores the caller's list directly, so later changes the caller makes to that list also show
     * up here.
     */
    public void setVoucherList(ArrayList<PayVoucher> voucherList) {
        this.voucherList = voucherList;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setZslbBalance(int zslbBalance) {
        this.zslbBalance = zslbBalance;
    }

    public void setiName(String iName) {
        this.iName = iName;
    }
}
