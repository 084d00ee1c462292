/*
 * Shows a short toast using the global Application as its context. On the main thread it shows at
 * once; from any other thread it is posted to a Handler on the main looper.
 */
package com.mz.libcommon.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mz.libcommon.global.AppGlobals;

/**
 * 描述：短时Toast提示，非主线程调用时切换到主线程显示
 */
public class ToastUtil {

    public static void showShort(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Only the main thread owns the main looper, so this comparison detects it; a worker
        // thread without a looper gets null here and posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
