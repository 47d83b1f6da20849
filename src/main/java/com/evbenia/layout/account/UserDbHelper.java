/*
 * Creates the SQLite schema for the saved-account table User_info: an autoincrement id plus text
 * columns for credentials, profile fields, tokens, last login time and login type.
 */
package com.evbenia.layout.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

    private static final int DB_VESION = 1;
    /**
     * UserInfoDao sets this before construction, but the constructor uses its parameter, not this
     * field.
     */
    public static String dbName;

    public UserDbHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VESION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except account may be null, and login_type is stored as text that readers
        // parse back to an int.
        db.execSQL("create table if not exists User_info(id integer primary key autoincrement," +
                "account text not null," +
                "countrycode text," +
                "password text," +
                "username text," +
                "userid text," +
                "img text," +
                "email text," +
                "tel text," +
                "nikename text," +
                "token text," +
                "access_token text," +
                "refresh_token text," +
                "last_login_time text," +
                "login_type text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
