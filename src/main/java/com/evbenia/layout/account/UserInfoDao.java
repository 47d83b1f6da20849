/*
 * Persists saved login accounts in the User_info table through UserDbHelper, one row per pair of
 * account and login type. saveUser replaces a row, while updateUser patches only the non-empty
 * fields, and passwords pass through DesCipher on the way in and on the way out. Readers rebuild
 * UserInfo objects from each row and sort them newest login first with compareLastLoginTime, then
 * return the list or a copy of its head. closeDatabase ends use of the DAO, because it drops the
 * helper.
 */
package com.evbenia.layout.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.util.DesCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserInfoDao {

    private UserDbHelper dbHelper;

    public UserInfoDao(Context context) {
        // Fixes the database file name in the shared static before building the helper, so every
        // DAO opens the same file.
        UserDbHelper.dbName = "HXGameOSSDK_SY.db";
        dbHelper = new UserDbHelper(context, UserDbHelper.dbName);
    }

    public void deleteUser(String account, int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The type is matched as its decimal text because login_type is a text column, e.g. type 1
        // matches the stored string "1".
        db.delete("User_info", "account=? AND login_type=?", new String[]{account, String.valueOf(type)});
    }

    public void deleteByAccount(String account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes the account under every login type at once.
        db.delete("User_info", "account=?", new String[]{account});
    }

    public void saveUser(UserInfo info) {
        // A null info or a blank account is ignored without any write.
        if (info != null && !TextUtils.isEmpty(info.getAccount())) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Deleting and then inserting makes this a replace keyed by account and login type, so
            // at most one such row exists, and any column not put below ends up null.
            db.delete("User_info", "account=? AND login_type=?", new String[]{info.getAccount(), String.valueOf(info.getLoginType())});
            values.put("account", info.getAccount());
            String code = info.getCountryCode();
            if (!TextUtils.isEmpty(code)) {
                // Strips every plus sign, e.g. "+86" becomes "86"; a code of only "+" leaves an
                // empty string and the column stays null.
                code = code.replace("+", "");
                if (!TextUtils.isEmpty(code)) {
                    values.put("countrycode", code);
                }
            }
            values.put("userid", info.getUserID());
            values.put("username", info.getUserName());
            if (!TextUtils.isEmpty(info.getPassword())) {
                // Only the encoded form is stored; listUsers and the getters decode it back.
                values.put("password", DesCipher.encode(info.getPassword()));
            }
            values.put("img", info.getAvatarPicture());
            values.put("email", info.getBindEmail());
            values.put("nikename", info.getNikeName());
            values.put("token", info.getToken());
            values.put("access_token", info.getAccessToken());
            values.put("refresh_token", info.getRefreshToken());
            values.put("last_login_time", info.getLastLoginTime());
            // Stored as text; readers parse it back with Integer.parseInt.
            values.put("login_type", "" + info.getLoginType());
            db.insert("User_info", null, values);
            values.clear();
        }
    }

    /**
     * Patches the row that matches account and login type. Null or empty fields in info keep their
     * stored values, so this call cannot clear a column.
     */
    public void updateUser(UserInfo info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (info != null && !TextUtils.isEmpty(info.getAccount())) {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(info.getPassword())) {
                values.put("password", DesCipher.encode(info.getPassword()));
            }
            // Applies the same plus-sign stripping as saveUser.
            if (!TextUtils.isEmpty(info.getCountryCode())) {
                String code = info.getCountryCode();
                code = code.replace("+", "");
                if (!TextUtils.isEmpty(code)) {
                    values.put("countrycode", code);
                }

            }
            if (!TextUtils.isEmpty(info.getUserName())) {
                values.put("username", info.getUserName());
            }
            if (!TextUtils.isEmpty(info.getAvatarPicture())) {
                values.put("img", info.getAvatarPicture());
            }
            if (!TextUtils.isEmpty(info.getBindEmail())) {
                values.put("email", info.getBindEmail());
            }
            if (!TextUtils.isEmpty(info.getNikeName())) {
                values.put("nikename", info.getNikeName());
            }
            if (!TextUtils.isEmpty(info.getUserID())) {
                values.put("userid", info.getUserID());
            }
            if (!TextUtils.isEmpty(info.getToken())) {
                values.put("token", info.getToken());
            }
            if (!TextUtils.isEmpty(info.getAccessToken())) {
                values.put("access_token", info.getAccessToken());
            }
            if (!TextUtils.isEmpty(info.getRefreshToken())) {
                values.put("refresh_token", info.getRefreshToken());
            }
            if (!TextUtils.isEmpty(info.getLastLoginTime())) {
                values.put("last_login_time", info.getLastLoginTime());
            }
            // Type 0 is never written, but the where clause below selects rows whose login_type
            // text equals this type, so a matched row already holds it.
            if (info.getLoginType() != 0) {
                values.put("login_type", "" + info.getLoginType());
            }
            // If no row matches, nothing is written; unlike saveUser, this never inserts.
            db.update("User_info", values, "account=? AND login_type=?", new String[]{info.getAccount(), String.valueOf(info.getLoginType())});
            values.clear();
        }
    }

    /**
     * Returns every saved account except those with login type 4, newest login first.
     */
    public ArrayList<UserInfo> listUsers() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> usersList = new ArrayList<>();
        // The 4 is compared as text against the stored login_type string.
        Cursor cursor = db.query("User_info", null, "login_type!=?", new String[]{String.valueOf(4)},
                null, null, null);
        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setUserID(cursor.getString(cursor.getColumnIndex("userid")));
            info.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex("countrycode")));
            info.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            // An empty or null password stays unset rather than going to the decoder.
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("password")))) {
                info.setPassword(DesCipher.decode(cursor.getString(cursor.getColumnIndex("password"))));
            }
            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex("img")));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex("email")));
            info.setNikeName(cursor.getString(cursor.getColumnIndex("nikename")));
            info.setToken(cursor.getString(cursor.getColumnIndex("token")));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex("access_token")));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex("refresh_token")));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex("last_login_time")));
            // Throws NumberFormatException if login_type is not numeric text; rows written by
            // saveUser hold the decimal form of an int.
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("login_type"))));
            usersList.add(info);
        }
        cursor.close();
        // Sorting is skipped for zero or one rows, where the order cannot change.
        if (usersList.size() > 1) {
            Collections.sort(usersList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // The raw Comparator casts each element back to UserInfo, which the list is
                    // built from.
                    return com.evbenia.layout.account.UserInfoDao.this.compareLastLoginTime((UserInfo) o1, (UserInfo) o2);
                }
            });
        }
        return usersList;
    }

    // Orders by last login time, newest first; a missing or blank time counts as "1000000".
    private int compareLastLoginTime(UserInfo first, UserInfo second) {
        String firstTime = first.getLastLoginTime();
        // Keeps the real time only when it is non-null and not blank after removing spaces;
        // otherwise "1000000" is used instead.
        firstTime = first.getLastLoginTime() != null && (first.getLastLoginTime() == null || !TextUtils.isEmpty(first.getLastLoginTime().replaceAll(" ", ""))) ? firstTime : "1000000";
        String secondTime = second.getLastLoginTime();
        secondTime = second.getLastLoginTime() != null && (second.getLastLoginTime() == null || !TextUtils.isEmpty(second.getLastLoginTime().replaceAll(" ", ""))) ? secondTime : "1000000";
        // Times compare as strings, not numbers, with the second argument first so larger strings
        // sort earlier; e.g. "900" sorts before "1500" because '9' is greater than '1'.
        return secondTime.compareTo(firstTime);
    }

    /**
     * Works like listUsers but reads every row, including login type 4, and returns only the
     * newest.
     */
    public UserInfo getFirstUser() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> usersList = new ArrayList<UserInfo>();
        // There is no where clause, so every row is read.
        Cursor cursor = db.query("User_info", null, null,
                null, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex("countrycode")));
            info.setUserID(cursor.getString(cursor.getColumnIndex("userid")));
            info.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("password")))) {
                info.setPassword(DesCipher.decode(cursor.getString(cursor.getColumnIndex("password"))));
            }
            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex("img")));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex("email")));
            info.setNikeName(cursor.getString(cursor.getColumnIndex("nikename")));
            info.setToken(cursor.getString(cursor.getColumnIndex("token")));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex("access_token")));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex("refresh_token")));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex("last_login_time")));
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("login_type"))));
            usersList.add(info);
        }
        cursor.close();
        if (usersList.size() > 1) {
            Collections.sort(usersList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return com.evbenia.layout.account.UserInfoDao.this.compareLastLoginTime((UserInfo) o1, (UserInfo) o2);
                }
            });
        }
        // Hands back a copy of the newest row, or uses the copy constructor if cloning is refused;
        // an empty table gives a new blank UserInfo, never null.
        if (usersList.size() > 0) {
            try {
                return (UserInfo) usersList.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(usersList.get(0), true);
            }
        } else {
            return new UserInfo();
        }

    }

    /**
     * Works like getFirstUser but only reads rows whose login_type text is "1".
     */
    public UserInfo getAutoLoginUser() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> usersList = new ArrayList<UserInfo>();
        Cursor cursor = db.query("User_info", null, "login_type=?",
                new String[]{"1"},
                null, null, null);
        while (cursor.moveToNext()) {
            UserInfo info = new UserInfo();
            info.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            info.setCountryCode(cursor.getString(cursor.getColumnIndex("countrycode")));
            info.setUserID(cursor.getString(cursor.getColumnIndex("userid")));
            info.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("password")))) {
                info.setPassword(DesCipher.decode(cursor.getString(cursor.getColumnIndex("password"))));
            }

            info.setAvatarPicture(cursor.getString(cursor.getColumnIndex("img")));
            info.setBindEmail(cursor.getString(cursor.getColumnIndex("email")));
            info.setNikeName(cursor.getString(cursor.getColumnIndex("nikename")));
            info.setToken(cursor.getString(cursor.getColumnIndex("token")));
            info.setAccessToken(cursor.getString(cursor.getColumnIndex("access_token")));
            info.setRefreshToken(cursor.getString(cursor.getColumnIndex("refresh_token")));
            info.setLastLoginTime(cursor.getString(cursor.getColumnIndex("last_login_time")));
            info.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("login_type"))));
            usersList.add(info);
        }
        cursor.close();
        if (usersList.size() > 1) {
            Collections.sort(usersList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return com.evbenia.layout.account.UserInfoDao.this.compareLastLoginTime((UserInfo) o1, (UserInfo) o2);
                }
            });
        }
        // As in getFirstUser, no matching row gives a blank UserInfo rather than null.
        if (usersList.size() > 0) {
            try {
                return (UserInfo) usersList.get(0).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new UserInfo(usersList.get(0), true);
            }
        } else {
            return new UserInfo();
        }

    }

    /**
     * Ends this DAO: the helper is closed and set to null, so any later method call on this
     * instance throws NullPointerException.
     */
    public void closeDatabase() {
        // Fetching both handles opens the database if it was not already open, and then each
        // handle is closed if it is still open.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase dbSql = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.close();
        }
        if (dbSql.isOpen()) {
            dbSql.close();
        }
        dbHelper.close();
        dbHelper = null;
    }
}
