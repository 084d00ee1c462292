/*
 * Shows a welcome-back dialog for a saved user and resolves it in one of two ways through
 * PopOnCall. After 2000 ms on the main thread, the dialog closes and onFinish runs. Alternatively,
 * a tap on 切换账号 cancels that timer, closes the dialog and passes the click to onClick.
 * setPopOnCall is optional; without it, both paths only close the dialog.
 */
package com.mz.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.mz.libcommon.tools.database.SdkUser;
import com.mz.sdk.dialog.DialogManager;

/**
 * 描述：已登录账号的“欢迎回来”提示，2秒后自动继续，可切换账号
 */
public class LoginSucceedTip {

    private final Activity activity;
    private PopOnCall popOnCall;

    public LoginSucceedTip(Activity activity) {
        this.activity = activity;
    }

    public LoginSucceedTip setPopOnCall(PopOnCall popOnCall) {
        this.popOnCall = popOnCall;
        return this;
    }

    public void show(SdkUser user) {
        final Dialog dialog = new Dialog(activity);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable autoClose = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (popOnCall != null) {
                    popOnCall.onFinish();
                }
            }
        };
        LinearLayout panel = DialogManager.newPanel(activity);
        // Shows loginName, falling back to phone when loginName is null or empty.
        DialogManager.addText(panel, "欢迎回来，" + (TextUtils.isEmpty(user.loginName) ? user.phone : user.loginName));
        DialogManager.addButton(panel, "切换账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending runnable stops onFinish from running after the user has
                // chosen to switch accounts.
                handler.removeCallbacks(autoClose);
                dialog.dismiss();
                if (popOnCall != null) {
                    popOnCall.onClick(v);
                }
            }
        });
        // If the dialog is closed some other way, such as DialogStack.closeAll, the timer still
        // fires and onFinish still runs.
        DialogManager.show(dialog, panel, false);
        handler.postDelayed(autoClose, 2000);
    }

    public interface PopOnCall {
        void onClick(View v);

        void onFinish();
    }
}
