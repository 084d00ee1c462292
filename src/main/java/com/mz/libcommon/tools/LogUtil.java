/*
 * Writes SDK messages under one fixed tag: openLog logs at info level and d at debug level.
 */
package com.mz.libcommon.tools;

import android.util.Log;

/**
 * 描述：SDK日志工具
 */
public class LogUtil {
    private static final String TAG = "MZSDK";

    public static void openLog(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
