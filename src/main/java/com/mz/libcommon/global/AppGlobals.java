/*
 * Returns the running process's Application by invoking ActivityThread.currentApplication through
 * reflection, so helpers need no Context passed in.
 */
package com.mz.libcommon.global;

import android.app.Application;

/**
 * 描述：通过反射ActivityThread获取当前运行的Application
 */
public class AppGlobals {

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
