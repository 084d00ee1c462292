/*
 * Static helpers that report device and app identity. The Android ID and package name come from
 * the Application found by AppGlobals, while brand, model and OS release are read from Build
 * constants and need no Context.
 */
package com.mz.libcommon.tools;

import android.os.Build;
import android.provider.Settings;

import com.mz.libcommon.global.AppGlobals;

/**
 * 描述：获取设备标识、包名与手机品牌型号等信息
 */
public class DeviceUtil {

    /**
     * Reads Settings.Secure.ANDROID_ID through the global Application's ContentResolver.
     */
    public static String getDeviceID() {
        return Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName() {
        return AppGlobals.getApplication().getPackageName();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }
}
