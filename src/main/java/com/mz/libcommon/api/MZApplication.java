/*
 * Application entry that sets up the configuration and plugin before the app runs. On attach it
 * passes the base context to LoadConfig, loads the config and prepares the plugin named by
 * LoadConfig.getXh_sdk_plugin(). Each application callback prepares that plugin again before
 * forwarding the event to the MZImp singleton.
 */
package com.mz.libcommon.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.mz.libcommon.tools.LoadConfig;
import com.mz.libcommon.tools.PluginUtils;

public class MZApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // LoadConfig gets the context before loadConfig and preparePlugin are called, and that
        // order is kept here.
        LoadConfig.setContext(base);
        LoadConfig.loadConfig();
        PluginUtils.getInstance().preparePlugin(LoadConfig.getXh_sdk_plugin());
        // MultiDex is installed only after the config and plugin steps above, and before MZImp is
        // told about the attach.
        MultiDex.install(this);
        MZImp.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Config is loaded and the plugin prepared a second time here, after attachBaseContext has
        // already done both.
        LoadConfig.loadConfig();
        PluginUtils.getInstance().preparePlugin(LoadConfig.getXh_sdk_plugin());
        MZImp.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        PluginUtils.getInstance().preparePlugin(LoadConfig.getXh_sdk_plugin());
        super.onTerminate();
        MZImp.getInstance().onTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PluginUtils.getInstance().preparePlugin(LoadConfig.getXh_sdk_plugin());
        super.onConfigurationChanged(newConfig);
        MZImp.getInstance().onConfigurationChanged(newConfig);
    }
}
