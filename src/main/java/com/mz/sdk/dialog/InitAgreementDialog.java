/*
 * Shows the privacy agreement during initialization: a title, scrollable content, the link text,
 * and two buttons. setPrivacyDTO must be called before showDialog, because showDialog reads its
 * fields. Agreeing stores the acceptance flag, requests permissions, and closes the dialog with
 * cancel(), so an OnCancelListener set by the caller on the returned Dialog continues
 * initialization. Refusing closes it with dismiss(), which does not fire that listener, and
 * reports an init failure instead.
 */
package com.mz.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.libcommon.listener.IInitListener;
import com.mz.libcommon.tools.SpUtils;
import com.mz.sdk.SDKManager;
import com.mz.sdk.bean.InitBean;
import com.mz.sdk.constants.SDKConstants;

/**
 * 描述：初始化时的隐私协议弹窗；同意后以cancel()关闭，由调用方的OnCancelListener继续初始化
 */
public class InitAgreementDialog {

    private final Activity activity;
    private InitBean.PrivacyDTO privacyDTO;

    public InitAgreementDialog(Activity activity) {
        this.activity = activity;
    }

    public InitAgreementDialog setPrivacyDTO(InitBean.PrivacyDTO privacyDTO) {
        this.privacyDTO = privacyDTO;
        return this;
    }

    public Dialog showDialog() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout panel = DialogManager.newPanel(activity);
        DialogManager.addText(panel, privacyDTO.title).setTextSize(18);
        TextView content = DialogManager.addText(panel, privacyDTO.content);
        // Shows at most 12 lines; ScrollingMovementMethod lets longer text scroll inside the
        // TextView.
        content.setMaxLines(12);
        content.setMovementMethod(new ScrollingMovementMethod());
        DialogManager.addText(panel, privacyDTO.url);
        DialogManager.addButton(panel, "同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putValue(SDKConstants.Protocol_state, true);
                SDKManager.getInstance().getPermissions();
                // cancel() rather than dismiss() is what signals agreement to the caller's
                // OnCancelListener.
                dialog.cancel();
            }
        });
        DialogManager.addButton(panel, "不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The init listener may be null, in which case refusing only closes the dialog.
                IInitListener listener = SDKManager.getInstance().getiInitListener();
                if (listener != null) {
                    listener.onInitFailed("不同意隐私协议");
                }
            }
        });
        // Not cancelable, so the back key cannot close it without a choice being made.
        return DialogManager.show(dialog, panel, false);
    }
}
