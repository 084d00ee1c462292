/*
 * Shows a one-button notice that the payment result is still being confirmed, as soon as the
 * dialog is constructed.
 */
package com.mz.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * 描述：支付结果确认中的提示弹窗，构造时即显示
 */
public class DealTipsDialog extends Dialog {

    public DealTipsDialog(Activity activity) {
        super(activity);
        DialogManager.showMessage(this, "支付结果确认中，请稍后在游戏内查看到账情况");
    }
}
