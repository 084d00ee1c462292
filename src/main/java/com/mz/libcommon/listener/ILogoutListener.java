/*
 * Logout outcome: success, or failure carrying a message.
 */
package com.mz.libcommon.listener;

/**
 * 描述：注销登录结果回调
 */
public interface ILogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(String msg);
}
