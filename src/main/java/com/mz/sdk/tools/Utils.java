/*
 * Opens a URL in an external app through an ACTION_VIEW intent started from the game activity.
 */
package com.mz.sdk.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mz.libcommon.tools.LogUtil;
import com.mz.sdk.SDKManager;

/**
 * 描述：SDK通用小工具
 */
public class Utils {

    /**
     * 用系统浏览器打开网址
     */
    public static void loadUrl(String url) {
        // A null or empty URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            SDKManager.getInstance().getGameActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.d("loadUrl: 没有可打开网址的浏览器 " + url);
        }
    }
}
