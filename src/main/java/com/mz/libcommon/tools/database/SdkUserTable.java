/*
 * Singleton that writes SdkUser rows through DatabaseUtils. It keeps only the application context,
 * so a passed Activity is not retained.
 */
package com.mz.libcommon.tools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 描述：账号表操作，保存或更新本地账号
 */
public class SdkUserTable {
    private static SdkUserTable instance;
    private final Context context;

    private SdkUserTable(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized SdkUserTable getInstance(Context context) {
        if (instance == null) {
            instance = new SdkUserTable(context);
        }
        return instance;
    }

    public void update(SdkUser user) {
        ContentValues values = new ContentValues();
        values.put("login_name", user.loginName);
        values.put("password", user.password);
        values.put("phone", user.phone);
        // CONFLICT_REPLACE deletes any row with the same login_name and inserts the new one, so
        // update also inserts when no row exists.
        DatabaseUtils.getDatabase(context).insertWithOnConflict(DatabaseUtils.TABLE_USERS, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
