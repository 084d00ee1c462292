/*
 * Builds the SDK's dialogs in code and connects their buttons to HttpApi calls and SDKManager
 * state. Each entry point takes the game activity from SDKManager, builds a vertical panel with
 * the static helpers, and displays it through show(), which also records the dialog in DialogStack
 * so it can later be closed in bulk. Every server reply goes through refused(), which turns a null
 * reply or a non-200 code into a toast plus red tip text and stops the success path. Payment
 * chains three steps: create the order, open the pay page in a WebDialog, then query the order
 * once that page closes.
 */
package com.mz.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.libcommon.model.OrderInfo;
import com.mz.libcommon.tools.ToastUtil;
import com.mz.sdk.SDKManager;
import com.mz.sdk.bean.BaseBean;
import com.mz.sdk.bean.CheckOrderBean;
import com.mz.sdk.bean.OrderBean;
import com.mz.sdk.bean.RealnameInfoBean;
import com.mz.sdk.constants.SDKConstants;
import com.mz.sdk.interfaces.CallBack;
import com.mz.sdk.tools.DialogStack;
import com.mz.sdk.tools.HttpApi;

/**
 * 描述：SDK各弹窗的入口（登录、实名、防沉迷提示、支付），并提供代码构建弹窗界面的公共方法
 */
public class DialogManager {

    /**
     * Written to the tip line whenever a request here ends in onError instead of onSuccess.
     */
    static final String NETWORK_ERROR = "网络连接失败，请检查网络后重试";

    private static volatile DialogManager instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still produce a single instance.
     */
    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 账号登录/注册弹窗
     */
    public void showAccountDialog() {
        // Only constructs LoginDialogTips with the game activity and keeps the reference on
        // SDKManager; this method makes no show() call of its own.
        SDKManager.getInstance().loginDialogTips = new LoginDialogTips(SDKManager.getInstance().getGameActivity());
    }

    /**
     * 实名认证弹窗
     */
    public void showRealnameDialog() {
        Activity activity = SDKManager.getInstance().getGameActivity();
        // Final so the request callbacks below can dismiss this same dialog.
        final Dialog dialog = new Dialog(activity);
        LinearLayout panel = newPanel(activity);
        addText(panel, "实名认证");
        final EditText nameEdit = addEdit(panel, "请输入真实姓名", false);
        final EditText idEdit = addEdit(panel, "请输入身份证号", false);
        final TextView tip = addTip(panel);
        addButton(panel, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = textOf(nameEdit);
                String idNumber = textOf(idEdit);
                // textOf trims both fields, so input made only of spaces counts as empty and no
                // request is sent.
                if (name.isEmpty() || idNumber.isEmpty()) {
                    showTip(tip, "请输入真实姓名和身份证号");
                    return;
                }
                HttpApi.checkIdCard(new CallBack<RealnameInfoBean>() {
                    @Override
                    public void onSuccess(RealnameInfoBean answer) {
                        // On refusal the dialog stays open with the server's msg in the tip, so
                        // the user can correct the input and submit again.
                        if (refused(answer, tip)) {
                            return;
                        }
                        // The dialog closes first, then the full reply and the realname and adult
                        // flags are stored, and only then is the realname config requested. The
                        // success branch reads answer.data, which refused() has already checked to
                        // belong to a code-200 reply.
                        dialog.dismiss();
                        SDKManager manager = SDKManager.getInstance();
                        manager.setRealnameInfoBean(answer);
                        manager.setRealname(answer.data.is_realname);
                        manager.setAdult(answer.data.is_adult);
                        manager.getRealnameConfig();
                    }

                    @Override
                    public void onError(String msg) {
                        showTip(tip, NETWORK_ERROR);
                    }
                }, name, idNumber);
            }
        });
        // Not cancelable, so the back key cannot close it; in this code only an accepted check
        // dismisses it.
        show(dialog, panel, false);
    }

    /**
     * 防沉迷（在线时长）提示
     */
    public void showDurationTips(String msg) {
        // Builds a new dialog for each call; showMessage gives it a single 确定 button, and the back
        // key does not close it.
        showMessage(new Dialog(SDKManager.getInstance().getGameActivity()), msg);
    }

    /**
     * 支付弹窗：显示商品与价格，下单后打开支付页，支付页关闭后查询订单
     */
    public void showPayListDialog() {
        final Activity activity = SDKManager.getInstance().getGameActivity();
        // The order info is read once, when the dialog is built; the price is shown as stored,
        // with a 元 suffix.
        OrderInfo orderInfo = SDKManager.getInstance().getOrderInfo();
        final Dialog dialog = new Dialog(activity);
        LinearLayout panel = newPanel(activity);
        addText(panel, "商品：" + orderInfo.goodsName);
        addText(panel, "价格：" + orderInfo.price + "元");
        final TextView tip = addTip(panel);
        addButton(panel, "支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpApi.payOrder(new CallBack<OrderBean>() {
                    @Override
                    public void onSuccess(final OrderBean orderBean) {
                        if (refused(orderBean, tip)) {
                            return;
                        }
                        // The product dialog closes before the pay page opens, so only the web
                        // page remains on screen.
                        dialog.dismiss();
                        // showDialog returns the dialog already shown, so the listener is attached
                        // afterwards. It fires on the 关闭 button, the back key, or
                        // DialogStack.closeAll, and each of these leads to an order check.
                        new WebDialog(activity).setUrl(orderBean.data.pay_url).showDialog()
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface webDialog) {
                                        // The order is looked up by the my_order_no of the order
                                        // just created, and orderBean is passed to
                                        // handlePayCallBack on both paths.
                                        HttpApi.checkOrder(new CallBack<CheckOrderBean>() {
                                            @Override
                                            public void onSuccess(CheckOrderBean checkOrderBean) {
                                                SDKManager.getInstance().handlePayCallBack(checkOrderBean, orderBean);
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                // A failed check still reports to SDKManager, with
                                                // null in place of the check result.
                                                SDKManager.getInstance().handlePayCallBack(null, orderBean);
                                            }
                                        }, orderBean.data.my_order_no);
                                    }
                                });
                    }

                    @Override
                    public void onError(String msg) {
                        showTip(tip, NETWORK_ERROR);
                    }
                });
            }
        });
        // Cancelable, so the back key closes the payment dialog before any order is created.
        show(dialog, panel, true);
    }

    // ---------- 代码构建弹窗的公共方法 ----------

    public static int dp(Context context, int value) {
        // Converts dp to pixels, rounding to the nearest pixel for positive values; for example,
        // 10 dp at density 1.75 gives 17.5 + 0.5 = 18.0, which becomes 18.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 竖排、白底的弹窗内容面板
     */
    public static LinearLayout newPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // A 280 dp minimum width keeps short messages from producing a narrow dialog; padding is
        // 16 dp on every side.
        panel.setMinimumWidth(dp(context, 280));
        int padding = dp(context, 16);
        panel.setPadding(padding, padding, padding, padding);
        return panel;
    }

    public static TextView addText(LinearLayout panel, String text) {
        TextView textView = new TextView(panel.getContext());
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        // Each row fills the panel's width and wraps its own height.
        panel.addView(textView, matchWidth());
        return textView;
    }

    /**
     * 红字提示行（失败原因）
     */
    static TextView addTip(LinearLayout panel) {
        // Starts with empty text, so it shows nothing until showTip writes a message.
        TextView tip = addText(panel, "");
        tip.setTextColor(Color.RED);
        return tip;
    }

    static EditText addEdit(LinearLayout panel, String hint, boolean password) {
        EditText editText = new EditText(panel.getContext());
        editText.setHint(hint);
        editText.setSingleLine(true);
        if (password) {
            // The flag only masks the typed characters; the name and ID fields above pass false.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        panel.addView(editText, matchWidth());
        return editText;
    }

    public static Button addButton(LinearLayout panel, String text, View.OnClickListener listener) {
        Button button = new Button(panel.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        panel.addView(button, matchWidth());
        return button;
    }

    /**
     * Uses dismiss(), not cancel(), so the dialog's OnDismissListener runs but an OnCancelListener
     * does not.
     */
    public static View.OnClickListener dismissOnClick(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
    }

    /**
     * 以无标题窗口显示内容，并登记到DialogStack
     */
    public static Dialog show(Dialog dialog, View content, boolean cancelable) {
        // Android requires the window feature to be requested before setContentView, so these two
        // calls must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Registered after showing; DialogStack keeps the reference even after the user closes the
        // dialog, until closeAll clears the list.
        DialogStack.push(dialog);
        return dialog;
    }

    /**
     * 一段文字加“确定”按钮的提示弹窗
     */
    static Dialog showMessage(Dialog dialog, String msg) {
        LinearLayout panel = newPanel(dialog.getContext());
        addText(panel, msg);
        addButton(panel, "确定", dismissOnClick(dialog));
        return show(dialog, panel, false);
    }

    static String textOf(EditText editText) {
        return editText.getText().toString().trim();
    }

    static void showTip(TextView tip, String msg) {
        // Each message goes both to a short toast and to the dialog's tip line.
        ToastUtil.showShort(msg);
        tip.setText(msg);
    }

    /**
     * 应答为空或code不是成功时提示其msg，返回是否被拒绝
     */
    static boolean refused(BaseBean answer, TextView tip) {
        // Only code 200 passes. A reply with any other code shows its own msg, and a null reply
        // shows the generic retry text; both return true.
        if (answer != null && answer.code == SDKConstants.Codes.success) {
            return false;
        }
        showTip(tip, answer == null ? "请求失败，请稍后重试" : answer.msg);
        return true;
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
