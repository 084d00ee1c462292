/*
 * Holds the shared string keys, server result codes and request or action values used across the
 * SDK. Server replies are compared against Codes.success, and the string keys name stored values
 * and request types.
 */
package com.mz.sdk.constants;

/** 描述：SDK常量 */
public class SDKConstants {
    public static final String SDK_VERSION = "1.0.0";
    public static final String USER_DATA_BASE = "mz_sdk_user.db";
    public static final String token = "token";
    public static final String uinfo = "uinfo";
    /**
     * Storage key that InitAgreementDialog sets to true when the user accepts the privacy
     * agreement.
     */
    public static final String Protocol_state = "Protocol_state";

    /** 描述：服务器返回码 */
    public static class Codes {
        /**
         * refused() and the duration report treat only this code as a successful reply.
         */
        public static final int success = 200;
    }

    /** 描述：实名配置的请求类型 */
    public static class RealnameConfig {
        public static final String reg = "reg";
        public static final String login = "login";
    }

    /** 描述：角色上报的动作 */
    public static class RoleAction {
        public static final String roleCreate = "create";
        public static final String enterGame = "enter";
        public static final String roleUplevel = "levelup";
    }
}
