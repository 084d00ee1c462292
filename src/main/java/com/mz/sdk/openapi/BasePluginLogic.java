/*
 * Implements the shared SDK entry points a game calls (init, login, logout, pay, exit and role
 * reporting) on top of the SDKManager singleton, HttpApi callbacks and SpUtils preferences. init
 * loads config and requests the floating-ball images alongside the init request. On init success,
 * it uses the privacy-alert flag and stored consent to decide whether to start the OAID helper and
 * ask for permissions. login proceeds only once SDKManager holds a successful InitBean; it then
 * shows either the account dialog or a welcome tip that ends in a token login, and a failed token
 * login falls back to logout. Dialogs, toasts and listener calls are posted to the game activity
 * or the main handler so they run on the UI thread.
 */
package com.mz.sdk.openapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.bun.miitmdid.core.JLibrary;
import com.mz.libcommon.base.IPluginLogic;
import com.mz.libcommon.listener.IInitListener;
import com.mz.libcommon.listener.ILogoutListener;
import com.mz.libcommon.model.RoleInfo;
import com.mz.libcommon.tools.LogUtil;
import com.mz.libcommon.tools.MiitHelper;
import com.mz.libcommon.tools.ResourcesUtil;
import com.mz.libcommon.tools.SpUtils;
import com.mz.libcommon.tools.ToastUtil;
import com.mz.libcommon.tools.database.SdkUser;
import com.mz.sdk.SDKManager;
import com.mz.sdk.bean.BallBean;
import com.mz.sdk.bean.BaseBean;
import com.mz.sdk.bean.InitBean;
import com.mz.sdk.bean.LoginBean;
import com.mz.sdk.bean.Uinfo;
import com.mz.sdk.constants.SDKConstants;
import com.mz.sdk.dialog.DialogManager;
import com.mz.sdk.dialog.InitAgreementDialog;
import com.mz.sdk.interfaces.CallBack;
import com.mz.sdk.tools.DialogStack;
import com.mz.sdk.tools.HttpApi;
import com.mz.sdk.tools.LoginSucceedTip;
import com.mz.sdk.tools.MZSDKConfig;
import com.mz.sdk.tools.ReportOnlineDurationUtil;
import com.mz.sdk.widget.roundview.ui.RoundView;
import com.alibaba.fastjson.JSON;

import java.io.File;

/**
 * Summary sdk接口公共实现类
 */
public abstract class BasePluginLogic implements IPluginLogic {

    /**
     * Overwritten on every login call that passes the init check, before the UI step is posted.
     */
    private Context loginContext;//登陆界面上下文
    /**
     * Stays null until initOaidSDK runs, which only happens once privacy consent has been stored;
     * while it is null, getOAID returns an empty string.
     */
    private MiitHelper miitHelper;//移动安全联盟获取设备唯一标识

    /**
     * 客户端初始化
     */
    public void init(Context context) {
        // 加载配置文件
        MZSDKConfig.loadConfig();
        // Read once, before the request starts, so the failure callbacks below use the listener
        // that was set at this moment; MzSdkPluginLogic.init stores it just before calling here.
        IInitListener iInitListener = SDKManager.getInstance().getiInitListener();
        //获取SDK悬浮球配置
        initBall(context);
        //请求初始化接口
        HttpApi.init(new CallBack<InitBean>() {
            @Override
            public void onSuccess(final InitBean initBean) {
                // A null bean or any non-success code falls to the failure branch, which reports
                // the server message (or an empty string when the bean is null) to the init
                // listener.
                if (initBean != null && initBean.getCode() == SDKConstants.Codes.success) {
                    //是否需要弹出隐私协议
                    if (initBean.data.url.privacy != null && initBean.data.url.privacy.is_alert) {
                        //是否同意隐私协议
                        boolean protocolState = (Boolean) SpUtils.getValue(SDKConstants.Protocol_state, false);
                        // Without stored consent, the agreement dialog is shown and OAID setup
                        // waits for its cancel callback. initOaidIfAgreed re-reads the preference
                        // at that point, so OAID starts only if consent was saved by then.
                        // handleInitInfo and the permission request are not run on this path.
                        if (!protocolState) {
                            //初始化隐私协议弹窗
                            new InitAgreementDialog(SDKManager.getInstance().getGameActivity())
                                    .setPrivacyDTO(initBean.data.url.privacy)
                                    .showDialog()
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            //初始化移动安全联盟SDK 获取oaid
                                            initOaidIfAgreed(context);
                                        }
                                    });
                        } else {
                            //初始化移动安全联盟SDK 获取oaid
                            initOaidIfAgreed(context);
                            //处理初始化信息
                            SDKManager.getInstance().handleInitInfo();
                            //读取手机信息
                            boolean getIMEI = (boolean) SpUtils.getValue("getIMEI", false);
                            // The getIMEI preference works as a done flag: while it is false,
                            // including on first run, permissions are requested on every init.
                            if (!getIMEI) {
                                // 获取权限
                                SDKManager.getInstance().getPermissions();
                            }
                        }
                    } else {
                        //初始化移动安全联盟SDK 获取oaid
                        initOaidIfAgreed(context);
                        //读取手机信息
                        boolean getIMEI = (boolean) SpUtils.getValue("getIMEI", false);
                        // Same permission check as the consent branch, but handleInitInfo is not
                        // called when no privacy alert is configured.
                        if (!getIMEI) {
                            // 获取权限
                            SDKManager.getInstance().getPermissions();
                        }
                    }

                } else {
                    // Posted to the main handler so the game's listener runs on the UI thread.
                    SDKManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (iInitListener != null) {
                                iInitListener.onInitFailed(initBean == null ? "" : initBean.getMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String response) {
                // A network error shows the toast and reports an empty failure message to the init
                // listener.
                networkConnectionFailed(context);
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (iInitListener != null) {
                            iInitListener.onInitFailed("");
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置SDK悬浮球配置图片
     */
    private void initBall(final Context context) {
        // Each of the three images is handled on its own: an empty URL is skipped, and a failed
        // download is only logged, leaving whatever path was stored earlier under that key.
        HttpApi.ball(new CallBack<BallBean>() {
            @Override
            public void onSuccess(final BallBean response) {
                if (response != null && response.code == SDKConstants.Codes.success) {
                    // Images go to the app's external cache directory, and the preference keys
                    // store the full local paths.
                    String absolutePath = context.getExternalCacheDir().getAbsolutePath();
                    LogUtil.d("getAbsolutePath: " + absolutePath);
                    // The config bean is stored before any download finishes, so readers of it may
                    // see the config while the image files are still absent.
                    SDKManager.getInstance().setBallConfigBean(response);
                    //将图片存储
                    if (!TextUtils.isEmpty(response.data.full_img)) {
                        // The extension runs from the last dot of the URL, dot included; for
                        // example, a URL ending in ball.png gives .png and the file full_img.png
                        // in the cache directory.
                        final String full_img_format = response.data.full_img.substring(response.data.full_img.lastIndexOf("."));
                        final String full_img_path = absolutePath + File.separator + "full_img" + full_img_format;
                        LogUtil.d("full_img_path: " + full_img_path);
                        HttpApi.okHttpDownloadFile(response.data.full_img, absolutePath, "full_img" + full_img_format, new CallBack() {
                            @Override
                            public void onSuccess(Object file) {
                                LogUtil.d("full_img" + full_img_format + " 下载成功！");
                                // The path is recorded only after a successful download, so the
                                // full_img key points at a fetched file.
                                SpUtils.putValue("full_img", full_img_path);
                            }

                            @Override
                            public void onError(String msg) {
                                LogUtil.d("full_img" + full_img_format + " 下载失败！  " + msg);
                            }
                        });
                    }
                    // Same steps as for full_img, using the name and key left_img.
                    if (!TextUtils.isEmpty(response.data.left_img)) {
                        final String left_img_format = response.data.left_img.substring(response.data.left_img.lastIndexOf("."));
                        final String left_img_path = absolutePath + File.separator + "left_img" + left_img_format;
                        LogUtil.d("left_img_path: " + left_img_path);
                        HttpApi.okHttpDownloadFile(response.data.left_img, absolutePath, "left_img" + left_img_format, new CallBack() {
                            @Override
                            public void onSuccess(Object file) {
                                LogUtil.d("left_img_format" + left_img_format + " 下载成功！");
                                SpUtils.putValue("left_img", left_img_path);
                            }

                            @Override
                            public void onError(String msg) {
                                LogUtil.d("left_img_format" + left_img_format + " 下载失败！  " + msg);
                            }
                        });
                    }
                    // Same steps again, using the name and key right_img.
                    if (!TextUtils.isEmpty(response.data.right_img)) {
                        final String right_img_format = response.data.right_img.substring(response.data.right_img.lastIndexOf("."));
                        final String right_img_path = absolutePath + File.separator + "right_img" + right_img_format;
                        LogUtil.d("right_img_path: " + right_img_path);
                        //将图片存储
                        HttpApi.okHttpDownloadFile(response.data.right_img, absolutePath, "right_img" + right_img_format, new CallBack() {
                            @Override
                            public void onSuccess(Object file) {
                                LogUtil.d("right_img_format" + right_img_format + " 下载成功！");
                                SpUtils.putValue("right_img", right_img_path);
                            }

                            @Override
                            public void onError(String msg) {
                                LogUtil.d("right_img_format" + right_img_format + " 下载失败！  " + msg);
                            }
                        });
                    }
                } else {
                    // A bad response is only logged; the ball config on SDKManager is left unset.
                    LogUtil.openLog("获取SDK悬浮窗配置失败！");
                }
            }

            @Override
            public void onError(String response) {
                // This shows the same toast as an init network error, so one outage can produce
                // two toasts.
                networkConnectionFailed(context);
            }
        });
    }

    /**
     * 登陆流程
     */
    @Override
    public void login(final Context context) {
        // Calls made before a successful init return without notifying any listener.
        if (!isInit()) {
            return;
        }
        loginContext = context;
        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //从本地获取登录状态
                final String token = (String) SpUtils.getValue(SDKConstants.token, "");
                // An empty token means no saved session, so the account dialog is shown directly.
                if (TextUtils.isEmpty(token)) {
                    //未登陆  显示登陆弹窗
                    DialogManager.getInstance().showAccountDialog();
                } else {
                    //如果SDK内获取不到用户数据
                    final Uinfo bean = SDKManager.getInstance().getLastUinfo();
                    // A token with no cached user info is treated as logged out.
                    if (bean == null) {
                        DialogManager.getInstance().showAccountDialog();
                        return;
                    }
                    //显示本地已登陆状态的窗口
                    SdkUser sdkUser = new SdkUser();
                    // Only the name and phone number are copied, for display in the tip.
                    sdkUser.loginName = bean.uname;
                    sdkUser.phone = bean.mobile;
                    new LoginSucceedTip(SDKManager.getInstance().gameActivity)
                            .setPopOnCall(new LoginSucceedTip.PopOnCall() {
                                // The token is cleared first so that later login calls do not
                                // reuse it.
                                @Override
                                public void onClick(View v) {
                                    // 切换账号
                                    SpUtils.putValue(SDKConstants.token, "");
                                    //显示登陆弹窗
                                    DialogManager.getInstance().showAccountDialog();
                                }

                                // When the tip finishes without a switch, the saved token is
                                // checked by the server.
                                @Override
                                public void onFinish() {
                                    //token登录
                                    tokenLogin(context);
                                }
                            }).show(sdkUser);
                }
            }
        });
    }

    /**
     * token登录
     */
    private void tokenLogin(Context context) {
        // A non-success code or a network error ends in logout, which clears the token and
        // notifies the logout listener; a success needs no further action here.
        HttpApi.tokenLogin(new CallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response) {
                if (response.code != SDKConstants.Codes.success) {//登陆失败
                    logout();
                }
            }

            @Override
            public void onError(String response) {
                networkConnectionFailed(context);
                logout();
            }
        });
    }

    @Override
    public void exitGame() {
        // Each button reports to the exit listener and then dismisses. Because
        // setCancelable(false) is set, the back key cannot close the dialog without one of the two
        // callbacks firing.
        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(SDKManager.getInstance().getGameActivity());
                dialog.setMessage("确定退出游戏？");
                dialog.setCancelable(false);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SDKManager.getInstance().getiExitListener().onSuccess();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SDKManager.getInstance().getiExitListener().onFailed("");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 注销登陆
     */
    public static void logout() {
        // Static so that tokenLogin and MzSdkPluginLogic can call it without an instance; all of
        // its steps run on the game activity's UI thread.
        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The floating ball is closed only when a session is active; this check must stay
                // before the login flag is cleared below.
                if (SDKManager.getInstance().isLogin()) {
                    RoundView.getInstance().closeRoundView(SDKManager.getInstance().getGameActivity());
                }
                // Clearing the token makes the next login call show the account dialog.
                SpUtils.putValue(SDKConstants.token, "");
                DialogStack.removeAllDialog(SDKManager.getInstance().getGameActivity());
                ILogoutListener logoutListener = SDKManager.getInstance().getLogoutListener();
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
                // The flag is cleared after the listener runs, so the listener still sees the
                // earlier login state.
                SDKManager.getInstance().setLogin(false);
                //关闭角色绑定定时器
                ReportOnlineDurationUtil.getInstance().setReportTimerAvailable(false);
                // Reporting is disabled first and then the timer is stopped, so the timer is not
                // left available after logout.
                ReportOnlineDurationUtil.getInstance().stopReportTimer();
            }
        });
    }

    /**
     * 支付
     */
    public void pay() {
        // Only opens the payment list dialog; MzSdkPluginLogic.pay stores the order and role on
        // SDKManager before calling this.
        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().showPayListDialog();
            }
        });
    }

    /**
     * 角色信息上传
     */
    public void commitRoleInfo(final RoleInfo roleInfo, final String roleAction) {
        // The role is serialized with fastjson and sent with the action name; errors are ignored,
        // and a success is only logged.
        HttpApi.roleLog(new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.code == SDKConstants.Codes.success) {
                    LogUtil.openLog("commitRoleInfo:  type:" + roleAction + "roleInfo: " + roleInfo.toString());
                }
            }

            @Override
            public void onError(String response) {

            }
        },
                JSON.toJSONString(roleInfo), roleAction);
    }

    /**
     * 网络连接失败提示
     */
    public void networkConnectionFailed(final Context context) {
        // Posted to the main handler so it can be called from HTTP callbacks; the message text
        // comes from the string resource mz_network_connection_failed.
        SDKManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(ResourcesUtil.getString(context,ResourcesUtil.getStringId(context, "mz_network_connection_failed")));
            }
        });
    }

    /**
     * 获取初始化状态
     */
    private boolean isInit() {
        // Init counts as done only when SDKManager holds a bean whose code equals the success
        // code.
        InitBean initBean = SDKManager.getInstance().getInitBean();
        if (initBean == null) {
            return false;
        }
        return initBean.getCode() == SDKConstants.Codes.success;
    }

    /**
     * 初始化移动安全联盟SDK
     */
    private void initOaidSDK(Context context) {
        // A failing JLibrary.InitEntry is logged, but the helper is still created and queried
        // afterwards.
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.openLog("移动安全联盟SDK初始化失败！！！");
        }
        // Each call replaces the previous helper, so repeated init calls create a new one.
        miitHelper = new MiitHelper();
        miitHelper.CallFromReflect(context);
    }

    /**
     * 获取设备唯一标识（OAID）
     */
    @Override
    public String getOAID() {
        // Returns an empty string before consent, or before initOaidSDK has run.
        if (miitHelper == null) {
            return "";
        }
        String oaid = miitHelper.getOaid();
        LogUtil.openLog("getOAID: " + oaid);
        // A null or empty value from the helper becomes an empty string, so callers never get
        // null.
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    /**
     * 是否同意隐私协议
     * 同意的话 初始化移动安全联盟SDK 去获取oaid
     * */
    private void initOaidIfAgreed(Context context){
        // A missing preference defaults to false, so OAID setup is skipped until consent is
        // explicitly stored.
        boolean protocolState = (boolean) SpUtils.getValue(SDKConstants.Protocol_state, false);
        if (protocolState) {
            //初始化移动安全联盟SDK 获取oaid
            initOaidSDK(context);
        }
    }

}
