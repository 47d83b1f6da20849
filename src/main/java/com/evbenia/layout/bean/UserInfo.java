/*
 * Holds one user's account data: name and password, three token strings, contact and profile
 * fields, game identity, gift, activity and message flags, and nested objects for app URLs,
 * real-name data and two coin records. Besides the empty constructor, a UserInfo can be built from
 * a name and token pair, or as a field-by-field copy of another UserInfo that may leave the
 * password out. The copy constructor and clone() both share nested objects with their source
 * rather than copying them. Accessors read and write fields with no checks.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class UserInfo implements Serializable, Cloneable {

    /**
     * 最后一次登陆时间
     */
    private String lastLoginTime;

    /**
     * 是否被选中
     */
    private boolean loginSelect;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 用户密码
     */
    private String password;

    private String token;

    private String accessToken;

    private String refreshToken;

    /**
     * 账号
     */
    private String account;

    /**
     * 用户绑定的电话号码
     */
    private String bindingPhone;

    /**
     * 用户的国家码
     */
    private String countryCode;

    /**
     * 用户的USERID
     */
    private String userID;

    /**
     * 用户的昵称
     */
    private String nikeName;

    /**
     * 用户生日
     */
    private String birthday;

    /**
     * 用户头像的URL
     */
    private String avatarPicture;

    /**
     * 绑定的邮箱
     */
    private String bindEmail;

    /**
     * 游戏名称
     */
    private String gameName;

    /**
     * 游戏ID
     */
    private String gameId;

    /**
     * 返回的礼包标识
     */
    private String hasGift;

    /**
     * 返回的活动标识
     */
    private String hasActivity;

    /**
     * 返回的消息标识
     */
    private String hasMessage;

    /**
     * APP页面相关的URL
     */
    private AppUrlInfo appUrl;

    /**
     * 实名认证数据
     */
    private RealNameInfo verifiedData;

    /**
     * 平台币
     */
    private PTCoinInfo PTB;

    private PTZSCoinInfo ZSB;

    /**
     * 登陆返回的类型
     */
    private int loginType;

    /**
     * 是否显示在线客服
     */
    private int otherShow;

    /**
     * The two URLs are plain strings that the copy constructor copies and toString prints; nothing
     * here checks their form.
     */
    private String customerServiceUrl;
    private String offlineRewardUrl;

    private int protocolStatus;

    /**
     * Boolean.FALSE unboxes to false, so this branch never runs in any constructor. A new instance
     * has null strings, a false loginSelect and zero int fields.
     */
    public UserInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Copies every field of info one by one, and the password only when copyPassword is true.
     * Strings cannot change, but appUrl, verifiedData, PTB and ZSB are the same objects as in
     * info, so a change made through either instance is seen by both. A null info throws
     * NullPointerException at the first getter call.
     */
    public UserInfo(UserInfo info, boolean copyPassword) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        userName = info.getUserName();
        // With copyPassword false, password stays null, so getPassword() on the copy returns null.
        if (copyPassword) {
            password = info.getPassword();
        }
        token = info.getToken();
        accessToken = info.getAccessToken();
        refreshToken = info.getRefreshToken();
        account = info.getAccount();
        lastLoginTime = info.getLastLoginTime();
        gameId = info.getGameId();
        gameName = info.getGameName();
        userID = info.getUserID();
        nikeName = info.getNikeName();
        birthday = info.getBirthday();
        avatarPicture = info.getAvatarPicture();
        bindEmail = info.getBindEmail();
        hasGift = info.getHasGift();
        hasActivity = info.getHasActivity();
        hasMessage = info.getHasMessage();
        appUrl = info.getAppUrl();
        verifiedData = info.getVerifiedData();
        PTB = info.getPTB();
        ZSB = info.getZSB();
        // Flags and ints are copied by value. Later changes to loginSelect, loginType, otherShow
        // or protocolStatus on either instance do not carry over to the other.
        loginSelect = info.isLoginSelect();
        loginType = info.getLoginType();
        otherShow = info.getOtherShow();
        countryCode = info.getCountryCode();
        bindingPhone = info.getBindingPhone();
        protocolStatus = info.getProtocolStatus();
        customerServiceUrl = info.getCustomerServiceUrl();
        offlineRewardUrl = info.getOfflineRewardUrl();
    }

    /**
     * Builds a user from a name and a token only, and every other field keeps its default.
     */
    public UserInfo(String username, String token) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // String.valueOf turns a null argument into the four-letter text "null". So UserInfo(null,
        // null) yields userName and token equal to "null", and a null check on these fields then
        // sees a non-null value.
        this.userName = String.valueOf(username);
        this.token = String.valueOf(token);
    }

    /**
     * Unlike the copy constructor, clone() always keeps the password along with every other field.
     * It is shallow like Object.clone, so the nested objects are shared. Being public, any caller
     * can use it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccount() {
        return account;
    }

    public AppUrlInfo getAppUrl() {
        return appUrl;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getHasActivity() {
        return hasActivity;
    }

    public String getHasGift() {
        return hasGift;
    }

    public String getHasMessage() {
        return hasMessage;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getOfflineRewardUrl() {
        return offlineRewardUrl;
    }

    public int getOtherShow() {
        return otherShow;
    }

    public PTCoinInfo getPTB() {
        return PTB;
    }

    /**
     * Returns null for a copy made with copyPassword false.
     */
    public String getPassword() {
        return password;
    }

    public int getProtocolStatus() {
        return protocolStatus;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public RealNameInfo getVerifiedData() {
        return verifiedData;
    }

    public PTZSCoinInfo getZSB() {
        return ZSB;
    }

    /**
     * loginSelect is read through an is-prefixed getter, unlike the other fields.
     */
    public boolean isLoginSelect() {
        return loginSelect;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppUrl(AppUrlInfo appUrl) {
        this.appUrl = appUrl;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setHasActivity(String hasActivity) {
        this.hasActivity = hasActivity;
    }

    public void setHasGift(String hasGift) {
        this.hasGift = hasGift;
    }

    public void setHasMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginSelect(boolean loginSelect) {
        this.loginSelect = loginSelect;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setOfflineRewardUrl(String offlineRewardUrl) {
        this.offlineRewardUrl = offlineRewardUrl;
    }

    public void setOtherShow(int otherShow) {
        this.otherShow = otherShow;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setPTB(PTCoinInfo PTB) {
        this.PTB = PTB;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProtocolStatus(int protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerifiedData(RealNameInfo verifiedData) {
        this.verifiedData = verifiedData;
    }

    public void setZSB(PTZSCoinInfo ZSB) {
        this.ZSB = ZSB;
    }

    /**
     * Prints every field, starting with account rather than in declaration order. Password and
     * token values appear as stored, and nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "account='" + account + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginSelect=" + loginSelect +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", bindingPhone='" + bindingPhone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", userID='" + userID + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", avatarPicture='" + avatarPicture + '\'' +
                ", bindEmail='" + bindEmail + '\'' +
                ", protocolStatus=" + protocolStatus +
                ", gameName='" + gameName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", hasGift='" + hasGift + '\'' +
                ", hasActivity='" + hasActivity + '\'' +
                ", hasMessage='" + hasMessage + '\'' +
                ", appUrl=" + appUrl +
                ", verifiedData=" + verifiedData +
                ", PTB=" + PTB +
                ", ZSB=" + ZSB +
                ", token='" + token + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", loginType=" + loginType +
                ", otherShow=" + otherShow +
                ", customerServiceUrl='" + customerServiceUrl + '\'' +
                ", offlineRewardUrl='" + offlineRewardUrl + '\'' +
                '}';
    }
}
