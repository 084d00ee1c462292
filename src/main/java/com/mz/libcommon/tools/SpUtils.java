/*
 * Stores and reads single values in one private SharedPreferences file obtained from the global
 * Application. The typed accessor is chosen from the runtime class of the value or of the default.
 */
package com.mz.libcommon.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.mz.libcommon.global.AppGlobals;

/**
 * 描述：SharedPreferences存取工具，按值的类型读写
 */
public class SpUtils {
    private static final String SP_NAME = "mz_sdk_sp";

    private static SharedPreferences getSp() {
        return AppGlobals.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * The type of defaultValue picks the getter and must match the stored type: reading a key
     * saved as an Integer with a Long default throws ClassCastException. A null default reads the
     * key as a String.
     */
    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences sp = getSp();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
