/*
 * User record that round-trips through fastjson: toJson serialises every public field, password
 * included, and parseUinfo rebuilds a record from that text. LoginBean calls toJson to produce its
 * uinfo text.
 */
package com.mz.sdk.bean;

import com.alibaba.fastjson.JSON;

/** 描述：用户信息 */
public class Uinfo {
    public String uid;
    public String uname;
    public String mobile;
    public String password;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public static Uinfo parseUinfo(String json) {
        // Null or empty input returns null without calling fastjson.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Only null and empty input are screened; fastjson throws on malformed text.
        return JSON.parseObject(json, Uinfo.class);
    }
}
