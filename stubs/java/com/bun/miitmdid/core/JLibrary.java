package com.bun.miitmdid.core;

import android.content.Context;

/**
 * 描述：移动安全联盟（MSA）SDK 的替身（设备标识服务，此处无法获得；不重写）：入口初始化，无需做事。
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
