/*
 * Drives the activity's bridge points the way the system and the page would: the back key and the
 * SDK exit prompts, page load errors, and JavaScript calls. Each test starts MainActivity through
 * GameTestBase. It then reads the outcome from the dialogs on screen, or from the last URL the
 * WebView loaded, which is where the activity's javascript: calls to the page land.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;

import com.mz.libcommon.api.MZImp;
import com.mz.libcommon.listener.IExitListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class BridgeTest extends GameTestBase {

    @Test
    public void backKeyAndSdkExitAskBeforeLeaving() throws Exception {
        startGame();
        // onKeyDown is called directly with a back key event. The prompt it causes is found by
        // polling, because it only appears once the main looper runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = waitForDialog("是否退出游戏?");
        click(ask, "取消");
        assertFalse(ask.isShowing());

        // Records which exit branch ran. Cancelling the confirm prompt must reach onFailed only,
        // so the text is exactly "stay"; a second callback would make it "staystay" and fail.
        final StringBuilder told = new StringBuilder();
        MZImp.getInstance().setExitListener(new IExitListener() {
            public void onSuccess() {
                told.append("exit");
            }

            public void onFailed(String log) {
                told.append("stay");
            }
        });
        // onBackPressed leads to a different prompt text than onKeyDown, so the two routes are
        // checked separately.
        activity.onBackPressed();
        Dialog confirm = waitForDialog("确定退出游戏？");
        click(confirm, "取消");
        assertEquals("stay", told.toString());
        assertFalse(confirm.isShowing());
    }

    /**
     * Builds a fixed GET request for an image URL. Only isForMainFrame varies, so tests can tell a
     * subresource failure apart from a main-frame one.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://www.game.example/icon.png");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<String, String>();
            }
        };
    }

    @Test
    public void pageThatFailsToLoadOffersAReload() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (X5WebView) activity.findViewById(R.id.mX5WebView);
        // Errors reported for a subresource, with a null response and error, must leave
        // activity.tips null. Idling the looper afterwards proves nothing was posted.
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request(false), null);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.tips == null);
        // Two main-frame errors are sent back to back. After one click, the check below finds no
        // dialog still showing this text, so the repeat error must not leave a second prompt
        // behind.
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request(true), null);
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request(true), null);
        // Replaces the last loaded URL first. Seeing GAME_URL after the click then proves the
        // click itself reloaded the game.
        webView.loadUrl("about:blank");
        click(waitForDialog("网络错误加载失败，重新加载"), "确定");
        assertEquals(activity.GAME_URL, js());
        assertTrue(showing("网络错误加载失败，重新加载") == null);
        assertTrue(activity.tips == null);
    }

    @Test
    public void otherPageBridgesAnswerThePage() throws Exception {
        startGame();
        // checkNotch answers through notchCallback; under Robolectric that answer is false.
        activity.checkNotch();
        waitForJs("javascript:notchCallback(");
        assertEquals("javascript:notchCallback(false)", js());
        // The JSON argument must come back to the page unchanged inside javacalljs(...).
        activity.jsCallAndroidArgs("{\"pp1\":\"a\"}");
        waitForJs("javascript:javacalljs(");
        assertEquals("javascript:javacalljs({\"pp1\":\"a\"})", js());
        // SdkInit makes the login button visible. The showAd call that follows is only required
        // not to throw.
        activity.SdkInit();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginBtn).getVisibility());
        activity.showAd();
    }
}
