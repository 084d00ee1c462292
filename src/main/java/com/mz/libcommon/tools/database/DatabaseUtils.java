/*
 * Owns the single SQLiteOpenHelper for the local account table; it is created on demand with a
 * default file name or replaced through initHelper. Both methods hold the class lock, so a
 * replacement cannot interleave with a lookup.
 */
package com.mz.libcommon.tools.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 描述：SDK本地账号数据库，持有唯一的SQLiteOpenHelper
 */
public class DatabaseUtils {
    static final String TABLE_USERS = "users";
    private static final String DEFAULT_DB_NAME = "mz_sdk_user.db";
    private static SQLiteOpenHelper helper;

    public static synchronized void initHelper(Context context, String dbName) {
        // Closing the previous helper also closes the databases it opened before the new helper is
        // set up.
        if (helper != null) {
            helper.close();
        }
        // The version is fixed at 1, so onUpgrade is not triggered; onCreate runs only when the
        // database file is new.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // login_name is the primary key, and SdkUserTable relies on it to replace a row
                // that has the same name.
                db.execSQL("CREATE TABLE " + TABLE_USERS
                        + " (login_name TEXT PRIMARY KEY, password TEXT, phone TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static synchronized SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            initHelper(context, DEFAULT_DB_NAME);
        }
        // Opens lazily; the first call creates the file and the table.
        return helper.getWritableDatabase();
    }
}
