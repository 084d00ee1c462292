/*
 * Adapts the game-facing plugin interface to BasePluginLogic and SDKManager. onApplicationCreate
 * sets up the config, online-duration reporting, the API client and the user database. The
 * onCreate, onStart, onRestart and onResume callbacks record the current activity as SDKManager's
 * game activity, which the base class uses for its dialogs. Listener setters and role events store
 * their values on SDKManager and then delegate to the base class.
 */
package com.mz.sdk.openapi;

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
import com.mz.libcommon.tools.database.DatabaseUtils;
import com.mz.libnetwork.ApiService;
import com.mz.sdk.SDKManager;
import com.mz.sdk.constants.SDKConstants;
import com.mz.sdk.tools.MZSDKConfig;
import com.mz.sdk.tools.ReportOnlineDurationUtil;

/**
 * Summary sdk接口实现类
 */
public class MzSdkPluginLogic extends BasePluginLogic {


    /**
     * Called with the Application; sets up the API client with a fixed base address and opens the
     * user database named by SDKConstants.USER_DATA_BASE.
     */
    @Override
    public void onApplicationCreate(Application application) {
        // 加载配置文件
        MZSDKConfig.loadConfig();
        //初始化游戏数据上报工具
        ReportOnlineDurationUtil.getInstance().init(application);
        //初始化Api
        ApiService.init("https://api.gamesdk.example", null);
        // 初始化数据库
        DatabaseUtils.initHelper(application, SDKConstants.USER_DATA_BASE);
    }

    /**
     * This and the other empty lifecycle overrides below do nothing in this plugin.
     */
    @Override
    public void onAttachBaseContext(Application application, Context context) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // The context is cast to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown.
        SDKManager.getInstance().setGameActivity((Activity) context);
    }

    @Override
    public void onStart(Context context) {
        // Refreshed again here so that dialogs follow the most recently started activity.
        SDKManager.getInstance().setGameActivity((Activity) context);
    }

    @Override
    public void onRestart(Context context) {
        // Same refresh for an activity that is restarting.
        SDKManager.getInstance().setGameActivity((Activity) context);
    }

    @Override
    public void onResume(Context context) {
        // Same refresh on resume, so the latest resumed activity becomes the dialog host.
        SDKManager.getInstance().setGameActivity((Activity) context);
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }


    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void init(Context context, IInitListener initListener) {
        // The listener must be stored before super.init runs, because the base init reads it once
        // at its start.
        SDKManager.getInstance().setiInitListener(initListener);
        super.init(context);
    }

    @Override
    public void login(Context context) {
        super.login(context);
    }

    @Override
    public void logout(Context context) {
        // The context argument is ignored; logout works on SDKManager's game activity.
        BasePluginLogic.logout();
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        // Order and role are stored on SDKManager before the payment dialog opens.
        SDKManager.getInstance().setOrderInfo(orderInfo);
        SDKManager.getInstance().setRoleInfo(roleInfo);
        super.pay();
    }

    @Override
    public void enterGame(Activity activity, RoleInfo roleInfo) {
        SDKManager.getInstance().setRoleInfo(roleInfo);
        // Caches the role and reports it with the enterGame action; role creation and level-up
        // below follow the same pattern with their own actions.
        commitRoleInfo(roleInfo, SDKConstants.RoleAction.enterGame);
    }

    @Override
    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        SDKManager.getInstance().setRoleInfo(roleInfo);
        commitRoleInfo(roleInfo, SDKConstants.RoleAction.roleCreate);
    }

    @Override
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        SDKManager.getInstance().setRoleInfo(roleInfo);
        commitRoleInfo(roleInfo, SDKConstants.RoleAction.roleUplevel);
    }

    @Override
    public void exitGame() {
        super.exitGame();
    }


    @Override
    public void setLoginListener(ILoginListener loginListener) {
        // Stored on SDKManager, where the login flow reads it.
        SDKManager.getInstance().setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener logoutListener) {
        // The base logout reads this listener from SDKManager and skips it when it is null.
        SDKManager.getInstance().setLogoutListener(logoutListener);
    }

    @Override
    public void setPayListener(IPayListener payListener) {
        SDKManager.getInstance().setPayListener(payListener);
    }

    @Override
    public void setExitListener(IExitListener exitListener) {
        // The base exitGame calls this listener from both dialog buttons.
        SDKManager.getInstance().setiExitListener(exitListener);
    }

    /**
     * 获取游戏唯一标识
     * */
    @Override
    public String getPid() {
        // 读取配置文件
        return MZSDKConfig.getXhPid();
    }

    /**
     * 获取手游加固后存储sdk配置唯一标识的gid值
     * */
    @Override
    public String getGid() {
        // 读取配置文件
        return MZSDKConfig.getXhGid();
    }

}
