/*
 * Plain row holder for one local account: login name, password and phone.
 */
package com.mz.libcommon.tools.database;

/**
 * 描述：本地保存的SDK账号
 */
public class SdkUser {
    public String loginName;
    public String password;
    public String phone;
}
