package com.mz.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.sdk.SDKManager;
import com.mz.sdk.bean.LoginBean;
import com.mz.sdk.interfaces.CallBack;
import com.mz.sdk.tools.HttpApi;

/**
 * 描述：账号登录/注册弹窗，构造时即显示；登录成功由SDKManager.handleLoginSuccess关闭
 */
public class LoginDialogTips extends Dialog {

    private final EditText nameEdit;
    private final EditText passwordEdit;
    private final TextView tipView;

    /**
     * Builds and shows itself at construction; it is not cancelable, so only code can close it.
     */
    public LoginDialogTips(Activity activity) {
        super(activity);
        LinearLayout panel = DialogManager.newPanel(activity);
        DialogManager.addText(panel, "账号登录");
        nameEdit = DialogManager.addEdit(panel, "请输入账号", false);
        passwordEdit = DialogManager.addEdit(panel, "请输入密码", true);
        tipView = DialogManager.addTip(panel);
        DialogManager.addButton(panel, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a tip and sends nothing.
                if (inputReady()) {
                    login(DialogManager.textOf(nameEdit), DialogManager.textOf(passwordEdit));
                }
            }
        });
        DialogManager.addButton(panel, "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputReady()) {
                    register(DialogManager.textOf(nameEdit), DialogManager.textOf(passwordEdit));
                }
            }
        });
        DialogManager.show(this, panel, false);
    }

    /**
     * Both fields are trimmed before this check and again before sending, so leading or trailing
     * spaces in a password are dropped.
     */
    private boolean inputReady() {
        if (DialogManager.textOf(nameEdit).isEmpty() || DialogManager.textOf(passwordEdit).isEmpty()) {
            DialogManager.showTip(tipView, "请输入账号和密码");
            return false;
        }
        return true;
    }

    private void login(String name, String password) {
        HttpApi.accountLogin(new CallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean answer) {
                DialogManager.refused(answer, tipView);
            }

            @Override
            public void onError(String msg) {
                // Network failures keep the dialog open so the user can try again.
                DialogManager.showTip(tipView, DialogManager.NETWORK_ERROR);
            }
        }, name, password);
    }

    private void register(String name, String password) {
        HttpApi.accountRegister(new CallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean answer) {
                // handleLoginSuccess runs only for a success code; a refusal leaves the dialog
                // open with the server msg.
                if (!DialogManager.refused(answer, tipView)) {
                    SDKManager.getInstance().handleLoginSuccess(answer);
                }
            }

            @Override
            public void onError(String msg) {
                DialogManager.showTip(tipView, DialogManager.NETWORK_ERROR);
            }
        }, name, password);
    }
}
