/*
 * Keeps the SDK's shared state in one lazily created singleton: the game activity, the listeners
 * the game registers, and the beans the server returns for init, login, real-name, order and role.
 * Some setters also derive data: setInitBean decodes the device record, and setLoginBean parses
 * the Uinfo and stores the token and uinfo JSON through SpUtils so getLastToken and getLastUinfo
 * can read them later. handleLoginSuccess drives the steps after login, and getPermissions starts
 * the init requests through handleInitInfo. Server replies arrive through CallBack objects, and
 * each handler here returns quietly on a null or non-success reply.
 */
package com.mz.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mz.libcommon.base.IStatistics;
import com.mz.libcommon.listener.IExitListener;
import com.mz.libcommon.listener.IInitListener;
import com.mz.libcommon.listener.ILoginListener;
import com.mz.libcommon.listener.ILogoutListener;
import com.mz.libcommon.listener.IPayListener;
import com.mz.libcommon.listener.ISwitchAccountListener;
import com.mz.libcommon.model.OrderInfo;
import com.mz.libcommon.model.RoleInfo;
import com.mz.libcommon.model.UserInfo;
import com.mz.libcommon.tools.LogUtil;
import com.mz.libcommon.tools.PluginUtils;
import com.mz.libcommon.tools.SpUtils;
import com.mz.libcommon.tools.ToastUtil;
import com.mz.libcommon.tools.encrypt.EncryptUtils;
import com.mz.sdk.bean.BallBean;
import com.mz.sdk.bean.CheckOrderBean;
import com.mz.sdk.bean.Device;
import com.mz.sdk.bean.DurationBean;
import com.mz.sdk.bean.ExitGameBean;
import com.mz.sdk.bean.IdAuthPing;
import com.mz.sdk.bean.InitBean;
import com.mz.sdk.bean.InitDialogBean;
import com.mz.sdk.bean.LoginBean;
import com.mz.sdk.bean.LoginDialogBean;
import com.mz.sdk.bean.OrderBean;
import com.mz.sdk.bean.RealnameConfigBean;
import com.mz.sdk.bean.RealnameInfoBean;
import com.mz.sdk.bean.SdkUserInfo;
import com.mz.sdk.bean.TopMsg;
import com.mz.sdk.bean.Uinfo;
import com.mz.sdk.constants.SDKConstants;
import com.mz.sdk.dialog.DealTipsDialog;
import com.mz.sdk.dialog.DialogManager;
import com.mz.sdk.dialog.LoginDialogTips;
import com.mz.sdk.dialog.WebDialog;
import com.mz.sdk.interfaces.CallBack;
import com.mz.sdk.tools.DialogStack;
import com.mz.sdk.tools.HttpApi;
import com.mz.sdk.tools.MZSDKConfig;
import com.mz.sdk.tools.ReportOnlineDurationUtil;
import com.mz.sdk.tools.Utils;
import com.mz.sdk.widget.MarqueeTextManager;
import com.mz.sdk.widget.roundview.ui.RoundView;
import com.alibaba.fastjson.JSONObject;

/**
 * 管理sdk的各种信息
 */
public class SDKManager {


    /**
     * Filled by the success branch of getRealnameConfig or by any caller of the public setter; it
     * stays null until then.
     */
    private RealnameConfigBean realnameConfigBean;
    private RealnameInfoBean realnameInfoBean;

    /**
     * Read through getInstance, whose synchronized check creates the object only once even when
     * several threads call it.
     */
    public static volatile SDKManager instance;

    /**
     * Lazily bound to the main looper by getMainHandler, so reading this field directly before
     * that first call gives null.
     */
    public Handler mainHandler;

    public ILoginListener loginListener;

    public IInitListener iInitListener;

    public ISwitchAccountListener switchAccountListener;

    private IPayListener payListener;

    public ILogoutListener logoutListener;

    public IExitListener iExitListener;

    /**
     * Host for the dialogs, round view, marquee, report timer and device statistics started here;
     * it is null until setGameActivity is called.
     */
    public Activity gameActivity;

    private DurationBean durationBean;

    //悬浮球相关配置
    public BallBean ballConfigBean;


    //user info
    public SdkUserInfo sdkUserInfo;

    //init 信息
    public static InitBean initBean;

    //登录的用户信息
    public LoginBean loginBean;
    //退出游戏的信息
    public ExitGameBean mExitGameBean;

    //登录dialog
    public LoginDialogTips loginDialogTips;

    /**
     * Must be set before a successful payment reaches handlePayCallBack, which reads its price for
     * statistics.
     */
    public OrderInfo orderInfo;

    public RoleInfo roleInfo;

    //本次初始化的设备信息
    private Device device;

    public boolean isAdult;

    public boolean isRealname;

    /**
     * Set to true by handleLoginSuccess after a success code; nothing in this class sets it back
     * to false except a direct setLogin call.
     */
    private boolean isLogin = false;

    private Uinfo uinfo;

    private IdAuthPing idAuthPing;

    //单例模式
    public static synchronized SDKManager getInstance() {
        // The null check runs inside the synchronized method, so two first callers cannot each
        // build their own instance.
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }


    /**
     * Creates one Handler on the main looper and then reuses it, so anything posted through it
     * runs on the UI thread whatever thread posts it.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            return mainHandler;
        } else {
            return mainHandler;
        }
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity activity) {
        this.gameActivity = activity;
    }

    public InitBean getInitBean() {
        return initBean;
    }

    /**
     * The bean goes into a static field that all callers share; then the device string in
     * data.common is decoded with the key from MZSDKConfig and parsed as JSON into a Device with
     * fastjson. The bean, data and common must all be non-null, or this throws before device is
     * set.
     */
    public void setInitBean(InitBean initBean) {
        SDKManager.initBean = initBean;
        String device = EncryptUtils.decodeString(initBean.data.common.device, MZSDKConfig.getXhGameKey());
        this.device = JSONObject.parseObject(device, Device.class);
    }

    /**
     * Null until setInitBean has run.
     */
    public Device getDevice() {
        return device;
    }

    public BallBean getBallConfigBean() {
        return ballConfigBean;
    }

    public void setBallConfigBean(BallBean ballConfigBean) {
        this.ballConfigBean = ballConfigBean;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    /**
     * Writes the access token under SDKConstants.token and the raw uinfo JSON under
     * SDKConstants.uinfo, and keeps a parsed Uinfo in memory; loginBean.data must be non-null.
     */
    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
        SpUtils.putValue(SDKConstants.token, loginBean.data.access_token);
        LogUtil.d(" uinfo json :" + loginBean.data.getUinfoJson());
        uinfo = new Uinfo().parseUinfo(loginBean.data.getUinfoJson());
        SpUtils.putValue(SDKConstants.uinfo, loginBean.data.getUinfoJson());
    }

    public Uinfo getUinfo() {
        return uinfo;
    }

    //获取上次登录的用户信息
    public Uinfo getLastUinfo() {
        // Reads the JSON saved by the last setLoginBean, with an empty string as the default when
        // nothing was saved.
        String uinfoStr = (String) SpUtils.getValue(SDKConstants.uinfo, "");
        return new Uinfo().parseUinfo(uinfoStr);
    }

    //获取上次登录的用户token
    public String getLastToken() {
        // Same store as setLoginBean, so this returns the token from the most recent successful
        // login, even one from an earlier session.
        return (String) SpUtils.getValue(SDKConstants.token, "");
    }

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    public IInitListener getiInitListener() {
        return iInitListener;
    }

    public void setiInitListener(IInitListener iInitListener) {
        this.iInitListener = iInitListener;
    }

    public ILoginListener getLoginListener() {
        return loginListener;
    }


    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public ISwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public void setSwitchAccountListener(ISwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }


    public IPayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(IPayListener payListener) {
        this.payListener = payListener;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(ILogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public IExitListener getiExitListener() {
        return iExitListener;
    }

    public void setiExitListener(IExitListener iExitListener) {
        this.iExitListener = iExitListener;
    }


    //登录成功后的处理
    public void handleLoginSuccess(final LoginBean loginBean) {

        // Registration is reported before the code check, so it fires whenever data.is_reg is
        // true, even if the reply code is not success.
        IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();

        if (iStatistics != null && loginBean != null && loginBean.data != null && loginBean.data.is_reg) {
            iStatistics.onRegisterInter("");
        }

        // A null reply reaches the listener as a failure with an empty message.
        if (loginBean == null) {
            if (loginListener != null) {
                loginListener.onLoginFailed("");
            }
            return;
        }
        if (loginBean.getCode() != SDKConstants.Codes.success) {
            if (loginListener != null) {
                loginListener.onLoginFailed(loginBean.getMsg());
            }
            return;
        } else {
            // setLoginBean has to run before the listener block, because the UserInfo takes uid
            // and uname from getUinfo, which setLoginBean fills; otherwise getUinfo could still be
            // null or hold the previous user.
            DialogStack.closeAll(SDKManager.getInstance().getGameActivity());
            setLogin(true);
            setLoginBean(loginBean);
            if (loginListener != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setToken(loginBean.data.access_token);
                userInfo.setUid(getUinfo().uid);
                userInfo.setUserName(getUinfo().uname);
                loginListener.onLoginSuccess(userInfo);
            }
        }

        // getRealnameConfig reads this.loginBean.data.is_reg, so it depends on setLoginBean having
        // run in the success branch above.
        getRealnameConfig();
        //开启悬浮按钮
        if (loginBean.data.ball != null) {
            // The round view is shown only when the reply has a ball entry with a non-empty url.
            if (!TextUtils.isEmpty(loginBean.data.ball.url)) {
                RoundView.getInstance().showRoundView(SDKManager.getInstance().getGameActivity());
            }
        }

        handleLoginDialog();
    }


    public void handleRealname() {
    }

    /**
     * Asks for the real-name config in reg mode when the login created an account and in login
     * mode otherwise. On success, need_auth true shows the real-name dialog. If need_auth is false
     * and enter_game is true, heartbeat decides whether the duration report timer starts. If
     * enter_game is false, the duration tips dialog shows the server's msg. For example, need_auth
     * false, enter_game true and heartbeat false shows nothing and starts no timer.
     */
    public void getRealnameConfig() {
        HttpApi.realnameConfig(new CallBack<RealnameConfigBean>() {
            @Override
            public void onSuccess(RealnameConfigBean response) {

                if (response == null) {
                    return;
                }

                if (response.code == SDKConstants.Codes.success) {
                    setRealnameConfigBean(response);
                    //是否强制实名验证
                    if (response.data.need_auth) {
                        DialogManager.getInstance().showRealnameDialog();
                    } else {

                        if (response.data.enter_game) {
                            if (response.data.heartbeat) {
                                // The server's delay is stored before the timer is enabled and
                                // started, so the timer runs at the server's interval.
                                ReportOnlineDurationUtil.getInstance().timeIntervalLimit = response.data.delay;
                                ReportOnlineDurationUtil.getInstance().setReportTimerAvailable(true);
                                ReportOnlineDurationUtil.getInstance().startReportTimer(SDKManager.getInstance().gameActivity);
                            }
                        } else {
                            DialogManager.getInstance().showDurationTips(response.data.msg);
                        }
                    }
                }
            }

            // Errors are dropped, so a failed request leaves realnameConfigBean unchanged and
            // shows nothing.
            @Override
            public void onError(String response) {

            }
        }, loginBean.data.is_reg ? SDKConstants.RealnameConfig.reg : SDKConstants.RealnameConfig.login);
    }

    public RealnameInfoBean getRealnameInfoBean() {
        return realnameInfoBean;
    }

    public void setRealnameInfoBean(RealnameInfoBean realnameInfoBean) {
        this.realnameInfoBean = realnameInfoBean;
    }

    public RealnameConfigBean getRealnameConfigBean() {
        return realnameConfigBean;
    }

    public void setRealnameConfigBean(RealnameConfigBean realnameConfigBean) {
        this.realnameConfigBean = realnameConfigBean;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }


    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setmExitGameBean(ExitGameBean mExitGameBean) {
        this.mExitGameBean = mExitGameBean;
    }

    public ExitGameBean getmExitGameBean() {
        return mExitGameBean;
    }


    /**
     * 初始化弹窗
     */
    public void handleInitDialog() {

        // Shows a WebDialog on the game activity only when the reply is a success, data.state is 1
        // and data.url is non-empty.
        HttpApi.initDialog(new CallBack<InitDialogBean>() {
            @Override
            public void onSuccess(InitDialogBean response) {
                if (response == null) {
                    return;
                }
                if (response.getCode() == SDKConstants.Codes.success) {
                    if (response.data.state == 1) {
                        if (TextUtils.isEmpty(response.data.url)) {
                            return;
                        }
                        new WebDialog(SDKManager.getInstance().getGameActivity()).setUrl(response.data.url)
                                .showDialog()
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // Only the first Back event is checked (repeat count 0).
                                        // With back equal to 1 it returns false and leaves the key
                                        // to default handling; any other value returns true, which
                                        // consumes the press so Back does nothing.
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                            return response.data.back != 1;
                                        }
                                        return false;
                                    }
                                });
                    }
                }
            }

            @Override
            public void onError(String response) {

            }
        });
    }


    /**
     * 登录成功后的自动处理
     */
    public void handleLoginDialog() {

        // Same flow as handleInitDialog for the dialog fetched after login; here the url check
        // comes before the state check, and the outcome is the same.
        HttpApi.loginDialog(new CallBack<LoginDialogBean>() {
            @Override
            public void onSuccess(LoginDialogBean response) {
                if (response == null) {
                    return;
                }
                if (response.getCode() == SDKConstants.Codes.success) {

                    if (TextUtils.isEmpty(response.data.url)) {
                        return;
                    }

                    if (response.data.state == 1) {
                        new WebDialog(SDKManager.getInstance().getGameActivity()).setUrl(response.data.url)
                                .showDialog()
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // As in the init dialog, Back is left to default handling
                                        // only when data.back is 1; otherwise the first press is
                                        // consumed.
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                            return response.data.back != 1;
                                        }
                                        return false;
                                    }
                                });
                    }
                }
            }

            @Override
            public void onError(String response) {

            }
        });
    }


    /**
     * 处理充值回调
     */
    public void handlePayCallBack(CheckOrderBean checkOrderBean, OrderBean orderBean) {
        // Maps the server's order check to the pay listener and a toast. With a success code,
        // data.play 1 reports success and 0 reports failure, and any other play value does
        // nothing. A non-success code reports failure with the server's msg. orderBean must be
        // non-null whenever a listener is set, since each branch reads its order number.
        LogUtil.openLog("handlePayCallBack : " + checkOrderBean);

        new DealTipsDialog(SDKManager.getInstance().gameActivity);

        if (checkOrderBean == null) {
            return;
        }

        if (checkOrderBean.code == SDKConstants.Codes.success) {
            //1为支付成功，0为支付失败
            if (checkOrderBean.data.play == 1) {
                if (payListener != null) {
                    payListener.onSuccess("支付成功！", orderBean.data.my_order_no);
                }
                ToastUtil.showShort("支付成功！");
                // Only a confirmed payment is sent to the statistics plugin, with the price from
                // the order set through setOrderInfo.
                IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();
                if (iStatistics != null) {
                    iStatistics.setPayment("","","",getOrderInfo().price);
                }
            } else if (checkOrderBean.data.play == 0) {
                if (payListener != null) {
                    payListener.onFailed("支付失败！", orderBean.data.my_order_no);
                }
                ToastUtil.showShort("支付失败！");
            }
        } else {
            // The server's own message goes to both the listener and the toast, so the game sees
            // the same text as the player.
            if (payListener != null) {
                payListener.onFailed(checkOrderBean.msg, orderBean.data.my_order_no);
            }
            ToastUtil.showShort(checkOrderBean.msg);
        }
    }


    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public boolean isRealname() {
        return isRealname;
    }

    public void setRealname(boolean realname) {
        isRealname = realname;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public DurationBean getDurationBean() {
        return durationBean;
    }

    public void setDurationBean(DurationBean durationBean) {
        this.durationBean = durationBean;
    }


    public IdAuthPing getIdAuthPing() {
        return idAuthPing;
    }

    public void setIdAuthPing(IdAuthPing idAuthPing) {
        this.idAuthPing = idAuthPing;
    }

    /**
     * Fetches the top message and shows it only when the reply is a success with data.state equal
     * to 1; the marquee shows data.content, and tapping it opens data.url through Utils.loadUrl.
     */
    public void getTopMsg(final Context context) {

        HttpApi.topMsg(new CallBack<TopMsg>() {
            @Override
            public void onSuccess(final TopMsg response) {

                if (response == null) {
                    return;
                }

                if (response.code == SDKConstants.Codes.success) {

                    // Any state other than 1 means no marquee, even on a success code.
                    if (response.data.state != 1) {
                        return;
                    }

                    MarqueeTextManager.getInstance().showView(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.loadUrl(response.data.url);
                        }
                    }, response.data.content);
                }
            }

            @Override
            public void onError(String response) {

            }
        });

    }

    /**
     * Sends the device log and exit-game requests, then fetches the init dialog and the top
     * message; each step's result is handled inside HttpApi or the callbacks above, not here.
     */
    public void handleInitInfo() {

        HttpApi.deviceLog();

        HttpApi.exitGame();

        SDKManager.getInstance().handleInitDialog();

        // Uses the game activity as the marquee's context, so setGameActivity must be called
        // before this runs.
        SDKManager.getInstance().getTopMsg(getGameActivity());


    }

    /**
     * 加载初始化信息并上报设备统计
     */
    public void getPermissions() {

        // Requests no permissions; it reads the game activity and the statistics plugin, starts
        // the init requests, then reports device success.
        Activity context = SDKManager.getInstance().getGameActivity();
        IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();

        getInstance().handleInitInfo();

        // Device success goes to the statistics plugin only when one is present, and
        // handleInitInfo runs either way.
        if (iStatistics != null) {
            iStatistics.onDeviceSuccessfully(context);
        }

    }

}
