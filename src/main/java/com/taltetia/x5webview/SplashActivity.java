/*
 * Launch screen: when the base splash ends, it starts MainActivity and finishes itself, so the
 * back key does not return here.
 */
package com.taltetia.x5webview;

import android.content.Intent;

import com.mz.libcommon.SdkSplashActivity;

/**
 * 描述：游戏启动页，闪屏结束后进入游戏主界面
 */
public class SplashActivity extends SdkSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
