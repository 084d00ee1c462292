/*
 * Looks up a string resource id by name in the context's own package, which returns 0 when no
 * resource has that name, and reads a string by its id.
 */
package com.mz.libcommon.tools;

import android.content.Context;

/**
 * 描述：按名称查找资源ID并读取字符串资源
 */
public class ResourcesUtil {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
