package com.mz.stubs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mz.libcommon.base.IStatistics;

import java.util.Arrays;

/**
 * 描述：统计插件的替身（真正的统计服务此处无法获得；不重写）：每次调用只写一行日志。
 */
public class LogStatistics implements IStatistics {

    private static void log(String method, Object... args) {
        Log.i("LogStatistics", method + Arrays.toString(args));
    }

    @Override
    public void initOnApplication(Context context) {
        log("initOnApplication");
    }

    @Override
    public void setLoginSuccessBusiness(String uid) {
        log("setLoginSuccessBusiness", uid);
    }

    @Override
    public void setRegisterWithAccountID(String uid) {
        log("setRegisterWithAccountID", uid);
    }

    @Override
    public void setPaymentStart(String orderId, String goodsName, String channelId, float amount) {
        log("setPaymentStart", orderId, goodsName, channelId, amount);
    }

    @Override
    public void setPayment(String orderId, String goodsName, String channelId, float amount) {
        log("setPayment", orderId, goodsName, channelId, amount);
    }

    @Override
    public void setEvent(String eventName) {
        log("setEvent", eventName);
    }

    @Override
    public void exitSdk() {
        log("exitSdk");
    }

    @Override
    public void onLoginBtn(String uid) {
        log("onLoginBtn", uid);
    }

    @Override
    public void onRegisterBtn(String uid) {
        log("onRegisterBtn", uid);
    }

    @Override
    public void onLoginInter(String uid) {
        log("onLoginInter", uid);
    }

    @Override
    public void onRegisterInter(String uid) {
        log("onRegisterInter", uid);
    }

    @Override
    public void onDestroy(Context context) {
        log("onDestroy");
    }

    @Override
    public void onPause(Context context) {
        log("onPause");
    }

    @Override
    public void onResume(Context context) {
        log("onResume");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log("onCreate");
    }

    @Override
    public void onStart(Context context) {
        log("onStart");
    }

    @Override
    public void onRestart(Context context) {
        log("onRestart");
    }

    @Override
    public void onStop(Context context) {
        log("onStop");
    }

    @Override
    public void onDeviceSuccessfully(Context context) {
        log("onDeviceSuccessfully");
    }

    @Override
    public void initWithKeyAndChannelId(Context context, String uid, String channelId) {
        log("initWithKeyAndChannelId", uid, channelId);
    }
}
