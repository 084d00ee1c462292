package com.bun.miitmdid.core;

/**
 * 描述：移动安全联盟（MSA）SDK 的替身（不重写）：设备标识（OAID）的回调。
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, String oaid);
}
