package com.mz.libcommon.listener;

/**
 * 描述：切换账号回调
 */
public interface ISwitchAccountListener {
}
