package com.taltetia.x5webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mz.libcommon.tools.SpUtils;
import com.mz.libnetwork.ApiService;
import com.mz.sdk.SDKManager;
import com.mz.sdk.constants.SDKConstants;
import com.mz.stubs.SdkServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The app under Robolectric against the SDK server stand-in; the test acts as the game page and the player. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static SdkServer server;
    protected static String base;
    protected MainActivity activity;
    protected X5WebView webView;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = new SdkServer(SdkServer.gameKeyFromSettings());
            base = server.start();
        }
        SDKManager.instance = null;
        SDKManager.initBean = null;
        ApiService.init(base, null);
    }

    /** MainActivity as the launcher starts it, with its page loaded. */
    protected MainActivity startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (X5WebView) activity.findViewById(R.id.mX5WebView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, activity.GAME_URL);
        return activity;
    }

    /** Started with the privacy agreement already given, logged in as a new account. */
    protected void startLoggedIn(String name) throws Exception {
        SpUtils.putValue(SDKConstants.Protocol_state, true);
        startGame();
        activity.showLoginBtn();
        Dialog account = waitForDialog("注册");
        fill(account, name, "pw123456");
        click(account, "注册");
        waitForJs("javascript:javaCallMeSdkInited(");
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected String js() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected void waitForJs(final String prefix) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return js() != null && js().startsWith(prefix);
            }
        });
    }

    protected void waitForServer(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.log.contains(path);
            }
        });
    }

    /** The newest dialog showing a view with this text. */
    protected Dialog waitForDialog(final String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                    if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), text) != null) {
                        found[0] = shown.get(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), text);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Dialog dialog, String text) {
        return dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    protected static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Types the values into the dialog's fields, in order. */
    protected static void fill(Dialog dialog, String... values) {
        List<EditText> fields = new ArrayList<EditText>();
        collect(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
