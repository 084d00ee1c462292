/*
 * Exit outcome: success, or failure carrying a message.
 */
package com.mz.libcommon.listener;

/**
 * 描述：退出游戏结果回调
 */
public interface IExitListener {
    void onSuccess();

    void onFailed(String msg);
}
