/*
 * Plain holder of eight string fields, with a getter and setter for each. Nothing is checked or
 * defaulted, so any unset field reads as null. The demo game reads userId, userName and token on
 * login success.
 */
package com.evbenia.gamesdk.model.params;

/** 登录成功后返回给游戏的用户信息 */
public class HXOSUserInfo {
    private String userId;
    /**
     * userName and account are separate fields; nothing here keeps them in step.
     */
    private String userName;
    private String token;
    private String account;
    private String gameId;
    private String gameName;
    /**
     * gameToken is independent of token; setting one does not affect the other.
     */
    private String gameToken;
    private String tele;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }
}
