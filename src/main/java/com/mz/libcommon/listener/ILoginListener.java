/*
 * Login outcome: success delivers a UserInfo, failure carries a message, and cancel carries
 * nothing.
 */
package com.mz.libcommon.listener;

import com.mz.libcommon.model.UserInfo;

/**
 * 描述：登录结果回调
 */
public interface ILoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String msg);

    void onLoginCancel();
}
