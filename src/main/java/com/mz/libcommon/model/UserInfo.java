/*
 * Holds the uid, token and user name handed to ILoginListener.onLoginSuccess. Setters exist for
 * all three, but getters exist only for token and userName, so uid is read through its public
 * field.
 */
package com.mz.libcommon.model;

/**
 * 描述：登录成功后返回给游戏的用户信息
 */
public class UserInfo {
    public String uid;
    public String token;
    public String userName;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
