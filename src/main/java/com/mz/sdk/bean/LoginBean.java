/*
 * Login or registration reply with a token, a new-account flag, a ball link and user info under
 * data.
 */
package com.mz.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** 描述：登录/注册返回 */
public class LoginBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String access_token;
        public boolean is_reg;
        public BallDTO ball;
        public Uinfo uinfo;

        /**
         * Excluded from serialisation so fastjson does not emit a uinfoJson property; returns ""
         * when uinfo is null.
         */
        @JSONField(serialize = false)
        public String getUinfoJson() {
            return uinfo == null ? "" : uinfo.toJson();
        }
    }

    public static class BallDTO {
        public String url;
    }
}
