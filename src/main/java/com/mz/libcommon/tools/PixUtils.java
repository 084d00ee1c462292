/*
 * Reads the screen width and height in pixels from the display metrics of the global Application's
 * resources.
 */
package com.mz.libcommon.tools;

import com.mz.libcommon.global.AppGlobals;

/**
 * 描述：获取屏幕宽高（像素）
 */
public class PixUtils {

    public static int getScreenWidth() {
        return AppGlobals.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppGlobals.getApplication().getResources().getDisplayMetrics().heightPixels;
    }
}
