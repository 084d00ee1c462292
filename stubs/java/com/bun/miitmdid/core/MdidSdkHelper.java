package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 描述：移动安全联盟（MSA）SDK 的替身（不重写）：由 ANDROID_ID 与包名得出一个固定的 OAID 并回调。
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + context.getPackageName();
        // The OAID always comes from ANDROID_ID plus the package name, and support is always
        // reported; the real SDK asks the device's identifier service instead.
        listener.OnSupport(true, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        return 0;
    }
}
