/*
 * Outcome of IPluginLogic.init: success, or failure carrying a message.
 */
package com.mz.libcommon.listener;

/**
 * 描述：SDK初始化结果回调
 */
public interface IInitListener {
    void onInitSuccess();

    void onInitFailed(String msg);
}
