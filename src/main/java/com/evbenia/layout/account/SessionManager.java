/*
 * Keeps the session state for the whole process in static fields: the current user, a saved user
 * and server time info. The user getters and setters share one lock, the SessionManager class
 * monitor. The getters return a new UserInfo built from the stored one, or null if none is stored.
 * The login entry points read a stored user through UserInfoDao and close the database. Then they
 * either open the login dialog, prefilled where possible, or make the stored user current and
 * start a token login.
 */
package com.evbenia.layout.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evbenia.layout.bean.ServerTimeInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.manager.DialogManager;

public class SessionManager {

    /**
     * Unlike the user fields, this field is read and written without the class lock.
     */
    private static ServerTimeInfo serverTimeInfo;

    private static UserInfo currentUser;

    private static UserInfo savedUser;

    /**
     * Locks SessionManager.class, the same monitor that setUserInfo and setSavedUserInfo use in
     * their synchronized blocks.
     */
    public synchronized static UserInfo getUserInfo() {
        if (currentUser == null) {
            return null;
        } else {
            return new UserInfo(currentUser, true);
        }
    }

    public synchronized static UserInfo getSavedUserInfo() {
        if (savedUser == null) {
            return null;
        } else {
            return new UserInfo(savedUser, true);
        }
    }

    /**
     * A current user must already be set, or this throws a NullPointerException. The change goes
     * into the stored object without taking the lock.
     */
    public static void setProtocolStatus(int res) {
        currentUser.setProtocolStatus(res);
    }

    /**
     * Created on first use with otherShow set to 0. After setServerTimeInfo(null), the next call
     * makes a fresh default.
     */
    public static ServerTimeInfo getServerTimeInfo() {
        if (serverTimeInfo == null) {
            serverTimeInfo = new ServerTimeInfo();
            serverTimeInfo.setOtherShow(0);
        }
        return serverTimeInfo;
    }

    public static void setServerTimeInfo(ServerTimeInfo serverTimeInfo) {
        com.evbenia.layout.account.SessionManager.serverTimeInfo = serverTimeInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        synchronized (SessionManager.class) {
            com.evbenia.layout.account.SessionManager.currentUser = userInfo;
        }
    }

    public static void setSavedUserInfo(UserInfo userInfo) {
        synchronized (SessionManager.class) {
            com.evbenia.layout.account.SessionManager.savedUser = userInfo;
        }
    }

    /**
     * The result of getAutoLoginUser is used without a null check. The login fields are prefilled
     * only when both account and password are non-empty. Otherwise they stay blank and only the
     * stored country code is kept.
     */
    public static void reloginWithPassword(Context context) {
        UserInfoDao uInpdfoDao = new UserInfoDao(context);
        UserInfo uInpdfo1 = uInpdfoDao.getAutoLoginUser();
        uInpdfoDao.closeDatabase();
        if (TextUtils.isEmpty(uInpdfo1.getAccount()) || TextUtils.isEmpty(uInpdfo1.getPassword())) {
            DialogManager.getInstance().showLogin(context, "", "", uInpdfo1.getCountryCode());
        } else {
            DialogManager.getInstance().showLogin(context, uInpdfo1.getAccount(), uInpdfo1.getPassword(), uInpdfo1.getCountryCode());
        }

    }

    /**
     * A token login needs all four of account, userName, accessToken and refreshToken. If any is
     * empty, the code falls back to the login dialog. For login types 1 and 2, the dialog is
     * prefilled when both account and password exist. For example, type 1 with account "a" and an
     * empty password gives blank fields. Any other type always gets blank fields.
     */
    public static void autoLogin(Activity context) {
        UserInfoDao uInpdfoDao = new UserInfoDao(context);
        UserInfo uInpdfo1 = uInpdfoDao.getFirstUser();
        uInpdfoDao.closeDatabase();
        if (TextUtils.isEmpty(uInpdfo1.getAccount()) || TextUtils.isEmpty(uInpdfo1.getUserName()) || TextUtils.isEmpty(uInpdfo1.getAccessToken()) || TextUtils.isEmpty(uInpdfo1.getRefreshToken())) {
            if (1 == uInpdfo1.getLoginType()) {
                if (TextUtils.isEmpty(uInpdfo1.getAccount()) || TextUtils.isEmpty(uInpdfo1.getPassword())) {
                    DialogManager.getInstance().showLogin(context, "", "", uInpdfo1.getCountryCode());
                } else {
                    DialogManager.getInstance().showLogin(context, uInpdfo1.getAccount(), uInpdfo1.getPassword(), uInpdfo1.getCountryCode());
                }
            } else if (2 == uInpdfo1.getLoginType()) {
                if (TextUtils.isEmpty(uInpdfo1.getAccount()) || TextUtils.isEmpty(uInpdfo1.getPassword())) {
                    DialogManager.getInstance().showLogin(context, "", "", uInpdfo1.getCountryCode());
                } else {
                    DialogManager.getInstance().showLogin(context, uInpdfo1.getAccount(), uInpdfo1.getPassword(), uInpdfo1.getCountryCode());
                }

            } else {
                DialogManager.getInstance().showLogin(context, "", "", uInpdfo1.getCountryCode());
            }

        } else {
            setUserInfo(new UserInfo(uInpdfo1, false));
            // account is non-empty in this branch, so strName is always the account.
            String strName = TextUtils.isEmpty(uInpdfo1.getAccount()) ? uInpdfo1.getNikeName() : uInpdfo1.getAccount();
            DialogManager.getInstance().showLogining(context, 4, uInpdfo1.getUserName(), null, null, uInpdfo1.getAccessToken(), uInpdfo1.getRefreshToken(),
                    strName, uInpdfo1.getCountryCode());
        }
    }

    /**
     * The country code is passed as an empty string.
     */
    public static void loginWithAccount(Context context, String account, String password) {
        DialogManager.getInstance().showLogin(context, account, password, "");
    }

}
