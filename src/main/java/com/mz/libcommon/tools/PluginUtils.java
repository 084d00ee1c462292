/*
 * Process-wide singleton that stands in for the game-facing IPluginLogic. preparePlugin
 * instantiates the channel implementation by class name through reflection, and every interface
 * method forwards to it unchanged. A statistics implementation is created the same way, lazily,
 * from the xh_statistics_plugin key, so LoadConfig must be loaded first. preparePlugin must
 * succeed before any forwarded call, since the forwarders use plugin without a check. Load
 * failures are logged and leave the field null.
 */
package com.mz.libcommon.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.mz.libcommon.base.IPluginLogic;
import com.mz.libcommon.base.IStatistics;
import com.mz.libcommon.listener.IExitListener;
import com.mz.libcommon.listener.IInitListener;
import com.mz.libcommon.listener.ILoginListener;
import com.mz.libcommon.listener.ILogoutListener;
import com.mz.libcommon.listener.IPayListener;
import com.mz.libcommon.model.OrderInfo;
import com.mz.libcommon.model.RoleInfo;

/**
 * 描述：按配置反射加载渠道插件与统计插件，并把接口调用转发给插件
 */
public class PluginUtils implements IPluginLogic {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PluginUtils instance;
    /**
     * Delegate for all interface calls; preparePlugin assigns it, and the code here never replaces
     * it once it is non-null.
     */
    private IPluginLogic plugin;
    /**
     * Cached statistics delegate; it stays null while the key is empty or loading fails, and
     * getiStatistics then tries again on each call.
     */
    private IStatistics iStatistics;

    public static synchronized PluginUtils getInstance() {
        if (instance == null) {
            instance = new PluginUtils();
        }
        return instance;
    }

    /**
     * Only the first successful load takes effect: once plugin is non-null, later calls are
     * ignored whatever class name they pass, but after a failed load the next call tries again.
     */
    public synchronized void preparePlugin(String className) {
        if (plugin == null) {
            // The cast sits outside newInstance's try, so a loaded class that does not implement
            // IPluginLogic throws ClassCastException to the caller.
            plugin = (IPluginLogic) newInstance(className);
        }
    }

    public synchronized IStatistics getiStatistics() {
        if (iStatistics == null) {
            String className = LoadConfig.getValue("xh_statistics_plugin");
            // An empty or missing key skips loading; with no xh_statistics_plugin entry, callers
            // get null on every call.
            if (!TextUtils.isEmpty(className)) {
                iStatistics = (IStatistics) newInstance(className);
            }
        }
        return iStatistics;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. Any exception, such as
     * ClassNotFoundException or one thrown by the constructor, is logged with the class name and
     * yields null.
     */
    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.openLog("插件加载失败：" + className + " " + e);
            return null;
        }
    }

    @Override
    public void onApplicationCreate(Application application) {
        plugin.onApplicationCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        plugin.onAttachBaseContext(application, context);
    }

    @Override
    public void onTerminate(Application application) {
        plugin.onTerminate(application);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        plugin.onConfigurationChanged(configuration);
    }

    /**
     * Activity hooks pass the host Activity as a plain Context, and the forwarder adds nothing to
     * the call.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        plugin.onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        plugin.onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        plugin.onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        plugin.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        plugin.onPause(context);
    }

    @Override
    public void onStop(Context context) {
        plugin.onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        plugin.onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        plugin.onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        plugin.onSaveInstanceState(context, outState);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        plugin.onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        plugin.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Context context, IInitListener iInitListener) {
        // The result reaches the caller only through iInitListener.
        plugin.init(context, iInitListener);
    }

    @Override
    public void login(Context context) {
        plugin.login(context);
    }

    @Override
    public void logout(Context context) {
        plugin.logout(context);
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        plugin.pay(context, orderInfo, roleInfo);
    }

    @Override
    public void enterGame(Activity activity, RoleInfo roleInfo) {
        plugin.enterGame(activity, roleInfo);
    }

    @Override
    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        plugin.createNewRole(activity, roleInfo);
    }

    @Override
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        plugin.roleLevelUp(activity, roleInfo);
    }

    @Override
    public void exitGame() {
        plugin.exitGame();
    }

    @Override
    public void setLoginListener(ILoginListener iLoginListener) {
        // The plugin stores these listeners, so they can only be set after preparePlugin has
        // produced a delegate.
        plugin.setLoginListener(iLoginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener iLogoutListener) {
        plugin.setLogoutListener(iLogoutListener);
    }

    @Override
    public void setPayListener(IPayListener iPayListener) {
        plugin.setPayListener(iPayListener);
    }

    @Override
    public void setExitListener(IExitListener iExitListener) {
        plugin.setExitListener(iExitListener);
    }

    @Override
    public String getPid() {
        // Identifiers are fetched from the plugin on every call; nothing is cached here.
        return plugin.getPid();
    }

    @Override
    public String getGid() {
        return plugin.getGid();
    }

    @Override
    public String getOAID() {
        return plugin.getOAID();
    }
}
