package com.taltetia.x5webview.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mz.libnetwork.ApiService;
import com.mz.stubs.SdkServer;
import com.taltetia.x5webview.MainActivity;
import com.taltetia.x5webview.R;
import com.taltetia.x5webview.SplashActivity;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：启动器：在 Robolectric 里启动应用（闪屏 → 主界面），连上本机的 SDK 服务器替身，打印首屏显示的内容。
 */
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(FirstScreen.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * 描述：首屏：启动应用并打印主界面与 SDK 初始化后的样子。
     */
    @RunWith(RobolectricTestRunner.class)
    public static class FirstScreen {

        @Test
        public void firstScreen() throws InterruptedException {
            ShadowLog.stream = System.out;
            SdkServer server = new SdkServer(SdkServer.gameKeyFromSettings());
            ApiService.init(server.start(), null);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Under Robolectric the main looper does not run by itself, so tasks posted with a
            // delay of up to two seconds run here in virtual time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent intent = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // Replies from the local server arrive on real threads, so roughly three seconds of
            // idling and sleeping gives their main-thread callbacks time to be posted and run.
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            WebView webView = main.findViewById(R.id.mX5WebView);
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("WebView 地址: " + shadowOf(webView).getLastLoadedUrl());
            System.out.println("JS 接口 android: " + shadowOf(webView).getJavascriptInterface("android"));
            System.out.println("登录按钮可见: " + (main.findViewById(R.id.loginBtn).getVisibility() == View.VISIBLE));
            System.out.println("对话框: " + (dialog == null ? "无" : dialog.getClass().getName()
                    + " 显示中=" + dialog.isShowing() + " 文字=" + texts(dialog.getWindow().getDecorView(), new ArrayList<String>())));
            System.out.println("服务器收到: " + server.log);
            server.stop();
        }

        /** 一个视图树里所有文字 */
        private static List<String> texts(View view, List<String> found) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                found.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
            return found;
        }
    }
}
