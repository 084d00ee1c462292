/*
 * Thin accessors over LoadConfig: each getter returns the value for one fixed key, and HttpsParam
 * reads them for every signed request.
 */
package com.mz.sdk.tools;

import com.mz.libcommon.tools.LoadConfig;
import com.mz.sdk.constants.SDKConstants;

/** 描述：读取SDK配置文件中的参数 */
public class MZSDKConfig {
    public static final String SDK_VERSION = SDKConstants.SDK_VERSION;

    public static void loadConfig() {
        LoadConfig.loadConfig();
    }

    public static String getXhPid() {
        return LoadConfig.getValue("xh_pid");
    }

    public static String getXhGid() {
        return LoadConfig.getValue("xh_gid");
    }

    public static String getXhMid() {
        return LoadConfig.getValue("xh_mid");
    }

    public static String getXhPMid() {
        return LoadConfig.getValue("xh_p_mid");
    }

    /**
     * The value appended to the signature input in HttpsParam.initHttpParams.
     */
    public static String getXhGameKey() {
        return LoadConfig.getValue("xh_game_key");
    }
}
