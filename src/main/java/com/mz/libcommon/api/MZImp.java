/*
 * Singleton facade over the channel plugin: every IPluginLogic call is forwarded with its
 * arguments unchanged to the PluginUtils singleton. Most calls first log their name through
 * LogUtil.openLog. The application-level onAttachBaseContext, onTerminate and
 * onConfigurationChanged(Configuration) and the three getters forward without logging. The only
 * state of its own is the instance field and miitHelper, which only initOaidSDK assigns. All real
 * behaviour, including listener storage and results, lives behind PluginUtils.
 */
package com.mz.libcommon.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bun.miitmdid.core.JLibrary;
import com.mz.libcommon.base.IPluginLogic;
import com.mz.libcommon.listener.IExitListener;
import com.mz.libcommon.listener.IInitListener;
import com.mz.libcommon.listener.ILoginListener;
import com.mz.libcommon.listener.ILogoutListener;
import com.mz.libcommon.listener.IPayListener;
import com.mz.libcommon.model.OrderInfo;
import com.mz.libcommon.model.RoleInfo;
import com.mz.libcommon.tools.LogUtil;
import com.mz.libcommon.tools.MiitHelper;
import com.mz.libcommon.tools.PluginUtils;

/**
 * 描述：SDK统一入口，将各生命周期与接口调用转发给已加载的渠道插件
 */
public class MZImp implements IPluginLogic {
    public static MZImp instance = null;

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two threads
     * that both saw null from each creating one.
     */
    public static MZImp getInstance() {
        if (instance == null) {
            synchronized (MZImp.class) {
                if (instance == null) {
                    instance = new MZImp();
                }
            }
        }
        return instance;
    }

    @Override
    public void onApplicationCreate(Application application) {
        LogUtil.openLog("onApplicationCreate");
        PluginUtils.getInstance().onApplicationCreate(application);

    }


    /**
     * Initializes the JLibrary entry, then builds a MiitHelper and calls CallFromReflect on it. An
     * exception from InitEntry is printed and logged, but MiitHelper is still created afterwards.
     */
    private void initOaidSDK(Context context) {

        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.openLog("移动安全联盟SDK初始化失败！！！");
        }
        miitHelper = new MiitHelper();// 移动安全联盟
        miitHelper.CallFromReflect(context);//移动安全联盟
    }

    /**
     * Stays null until initOaidSDK runs, and is replaced by a new MiitHelper on each later call.
     */
    public MiitHelper miitHelper;

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Application-level forwards like this one do not log, unlike the activity-level callbacks
        // below.
        PluginUtils.getInstance().onAttachBaseContext(application, context);
    }

    @Override
    public void onTerminate(Application application) {
        PluginUtils.getInstance().onTerminate(application);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        PluginUtils.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        LogUtil.openLog("onCreate");
        PluginUtils.getInstance().onCreate(context, savedInstanceState);

    }

    @Override
    public void onStart(Context context) {
        LogUtil.openLog("onStart");
        PluginUtils.getInstance().onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.openLog("onRestart");
        PluginUtils.getInstance().onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        LogUtil.openLog("onResume");
        PluginUtils.getInstance().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        LogUtil.openLog("onPause");
        PluginUtils.getInstance().onPause(context);
    }

    @Override
    public void onStop(Context context) {
        LogUtil.openLog("onStop");
        PluginUtils.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.openLog("onDestroy");
        PluginUtils.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        LogUtil.openLog("onNewIntent");
        PluginUtils.getInstance().onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        LogUtil.openLog("onSaveInstanceState");
        PluginUtils.getInstance().onSaveInstanceState(context, outState);
    }

    /**
     * This overload takes the activity's Context and logs, while the Configuration-only version
     * above serves the Application and does not.
     */
    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.openLog("onConfigurationChanged");
        PluginUtils.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.openLog("onActivityResult");
        PluginUtils.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.openLog("onRequestPermissionsResult");
        PluginUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Context context, IInitListener iInitListener) {
        LogUtil.openLog("init");
        // The listener is passed on as is; when and how it is called is decided by PluginUtils.
        PluginUtils.getInstance().init(context, iInitListener);
    }

    @Override
    public void login(Context context) {
        LogUtil.openLog("login");
        PluginUtils.getInstance().login(context);
    }

    @Override
    public void logout(Context context) {
        LogUtil.openLog("logout");
        PluginUtils.getInstance().logout(context);
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        // orderInfo.toString() is evaluated for the log, so a null orderInfo throws
        // NullPointerException before PluginUtils is reached; roleInfo is not dereferenced here.
        LogUtil.openLog("MZImp pay : " + orderInfo.toString());
        PluginUtils.getInstance().pay(context, orderInfo, roleInfo);
    }

    @Override
    public void enterGame(Activity activity, RoleInfo roleInfo) {
        // A null roleInfo throws NullPointerException in this log line, and the same holds for
        // createNewRole and roleLevelUp.
        LogUtil.openLog("enterGame:" + roleInfo.toString());
        PluginUtils.getInstance().enterGame(activity, roleInfo);
    }


    @Override
    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        LogUtil.openLog("createNewRole:" + roleInfo.toString());
        PluginUtils.getInstance().createNewRole(activity, roleInfo);
    }

    @Override
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        LogUtil.openLog("roleLevelUp:" + roleInfo.toString());
        PluginUtils.getInstance().roleLevelUp(activity, roleInfo);
    }

    @Override
    public void exitGame() {
        // Unlike the other calls, it takes no context and passes none to PluginUtils.
        LogUtil.openLog("exitGame");
        PluginUtils.getInstance().exitGame();
    }

    @Override
    public void setLoginListener(ILoginListener iLoginListener) {
        // The listener setters keep nothing in MZImp; each listener is handed straight to
        // PluginUtils.
        LogUtil.openLog("setLoginListener");
        PluginUtils.getInstance().setLoginListener(iLoginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener iLogoutListener) {
        LogUtil.openLog("setLogoutListener");
        PluginUtils.getInstance().setLogoutListener(iLogoutListener);
    }

    @Override
    public void setPayListener(IPayListener iPayListener) {
        LogUtil.openLog("setPayListener");
        PluginUtils.getInstance().setPayListener(iPayListener);
    }

    @Override
    public void setExitListener(IExitListener iExitListener) {
        LogUtil.openLog("setExitListener");
        PluginUtils.getInstance().setExitListener(iExitListener);
    }

    @Override
    public String getPid() {
        // The identifier getters do not log and return whatever PluginUtils returns, including
        // null.
        return PluginUtils.getInstance().getPid();
    }

    @Override
    public String getGid() {
        return PluginUtils.getInstance().getGid();
    }

    @Override
    public String getOAID() {
        return PluginUtils.getInstance().getOAID();
    }

}
