/*
 * Contract that a channel plugin implements, and that PluginUtils both implements and forwards to.
 * It groups Application-level hooks, Activity-level hooks that each take the host Context, then
 * init, login and logout, pay, role events and exit. Setters register the result listeners, and
 * getters expose identifiers. Only init takes its listener as an argument; the other outcomes
 * reach the listeners registered through the setters, which must be set before the matching call.
 */
package com.mz.libcommon.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mz.libcommon.listener.IExitListener;
import com.mz.libcommon.listener.IInitListener;
import com.mz.libcommon.listener.ILoginListener;
import com.mz.libcommon.listener.ILogoutListener;
import com.mz.libcommon.listener.IPayListener;
import com.mz.libcommon.model.OrderInfo;
import com.mz.libcommon.model.RoleInfo;

/**
 * 描述：SDK插件接口，定义生命周期回调与登录、支付、角色等业务方法
 */
public interface IPluginLogic {
    void onApplicationCreate(Application application);

    void onAttachBaseContext(Application application, Context context);

    void onTerminate(Application application);

    /**
     * Application-level overload with no Context; the Activity-level one further down takes the
     * host Context as well.
     */
    void onConfigurationChanged(Configuration configuration);

    void onCreate(Context context, Bundle savedInstanceState);

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    void onSaveInstanceState(Context context, Bundle outState);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * Unlike the other Activity hooks, this one receives no Context.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The init outcome comes back through the listener passed here, not through a return value.
     */
    void init(Context context, IInitListener iInitListener);

    void login(Context context);

    void logout(Context context);

    void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo);

    void enterGame(Activity activity, RoleInfo roleInfo);

    void createNewRole(Activity activity, RoleInfo roleInfo);

    void roleLevelUp(Activity activity, RoleInfo roleInfo);

    void exitGame();

    /**
     * Login, logout, pay and exit results are delivered to the listeners stored by these setters
     * rather than returned by the calls that trigger them.
     */
    void setLoginListener(ILoginListener iLoginListener);

    void setLogoutListener(ILogoutListener iLogoutListener);

    void setPayListener(IPayListener iPayListener);

    void setExitListener(IExitListener iExitListener);

    String getPid();

    String getGid();

    String getOAID();
}
