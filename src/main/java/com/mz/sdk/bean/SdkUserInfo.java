/*
 * Plain user profile holder with id, name, mobile and a real-name flag, and no logic.
 */
package com.mz.sdk.bean;

/** 描述：SDK用户资料 */
public class SdkUserInfo {
    public String uid;
    public String uname;
    public String mobile;
    public boolean is_realname;
}
