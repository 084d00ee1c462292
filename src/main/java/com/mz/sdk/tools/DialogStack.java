/*
 * Keeps every dialog shown through DialogManager.show, so closeAll can dismiss them all in one
 * pass.
 */
package com.mz.sdk.tools;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：记录SDK显示过的弹窗，登录成功或注销时统一关闭
 */
public class DialogStack {

    private static final List<Dialog> DIALOGS = new ArrayList<>();

    public static void push(Dialog dialog) {
        DIALOGS.add(dialog);
    }

    public static void closeAll(Activity activity) {
        // Copying and clearing before the loop means the loop never modifies the list it walks,
        // even if a dismiss listener pushes a new dialog.
        List<Dialog> dialogs = new ArrayList<>(DIALOGS);
        DIALOGS.clear();
        for (Dialog dialog : dialogs) {
            // Dialogs the user has already closed are skipped.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static void removeAllDialog(Activity activity) {
        closeAll(activity);
    }
}
