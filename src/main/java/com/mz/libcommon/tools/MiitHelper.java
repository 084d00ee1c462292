/*
 * Requests the OAID from the MdidSdkHelper library and stores it in a volatile field that getOaid
 * reads. getOaid returns an empty string until the listener has delivered a supported, non-null
 * id.
 */
package com.mz.libcommon.tools;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * 描述：调用移动安全联盟SDK获取并保存OAID
 */
public class MiitHelper {
    private volatile String oaid = "";

    public MiitHelper() {
    }

    public void CallFromReflect(Context context) {
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, String id) {
                // An unsupported result or a null id leaves the stored value as it was.
                if (isSupport && id != null) {
                    oaid = id;
                }
            }
        });
    }

    public String getOaid() {
        return oaid;
    }
}
