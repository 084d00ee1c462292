/*
 * Shared harness: tests run MainActivity under Robolectric, with the SDK network layer pointed at
 * one local SdkServer that is started once and kept in static fields. SDK requests run on real
 * OkHttp threads while UI work queues on Robolectric's main looper. For that reason, waitFor loops
 * by idling the looper and sleeping until a condition holds or 10 seconds pass, and settle waits
 * until OkHttp has no running or queued calls and the looper is idle. Dialogs are located by
 * searching their view trees for a TextView with exact text. JavaScript sent to the page is read
 * back as the WebView's last loaded URL.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mz.libcommon.tools.SpUtils;
import com.mz.libnetwork.ApiService;
import com.mz.libnetwork.Request;
import com.mz.sdk.SDKManager;
import com.mz.sdk.constants.SDKConstants;
import com.mz.sdk.tools.DialogStack;
import com.mz.stubs.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The app under Robolectric against the SDK server stand-in; the test acts as the game page and the player. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Static, so the server and its logs outlive each test. Tests therefore compare log sizes
     * before and after an action instead of expecting empty logs.
     */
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
        // Clears SDKManager's singleton and init data so every test initialises afresh. Re-running
        // ApiService.init with a null converter restores the base URL, which InitTest changes
        // mid-test.
        SDKManager.instance = null;
        SDKManager.initBean = null;
        ApiService.init(base, null);
    }

    @After
    public void closeDialogs() throws Exception {
        // Settles first so that answers still in flight cannot open dialogs after closeAll has
        // run.
        settle();
        DialogStack.closeAll(activity);
    }

    /** MainActivity as the launcher starts it, with its page loaded. */
    protected MainActivity startGame() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (X5WebView) activity.findViewById(R.id.mX5WebView);
        // Robolectric's WebView loads nothing, so the page finish is reported by hand with
        // GAME_URL. This triggers whatever the activity does once its page is loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, activity.GAME_URL);
        settle();
        return activity;
    }

    /** Started with the privacy agreement already given, logged in as a new account, the login's own requests answered. */
    protected void startLoggedIn(String name) throws Exception {
        // Protocol_state true means the privacy agreement counts as already given, so its dialog
        // is skipped.
        SpUtils.putValue(SDKConstants.Protocol_state, true);
        startGame();
        activity.showLoginBtn();
        Dialog account = waitForDialog("注册");
        fill(account, name, "pw123456");
        click(account, "注册");
        // Login is complete once the activity hands the account to the page through
        // javaCallMeSdkInited.
        waitForJs("javascript:javaCallMeSdkInited(");
        settle();
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds from now. The timeout is asserted before idling, so a stuck
        // condition fails with "timed out". Each round runs posted main-thread work, then sleeps
        // 10 ms to let network threads progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Until no SDK request is on its way and the main thread has handled every answer. */
    protected void settle() throws Exception {
        // Request keeps its OkHttpClient in a private static field named CLIENT. It is read by
        // reflection to reach the Dispatcher's call counts.
        Field client = Request.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        final Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both call counts must be zero and the looper idle together. A call that has just
                // finished may still have its answer waiting on the looper.
                return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /**
     * The activity talks to the page with loadUrl("javascript:..."), so the last loaded URL is the
     * latest call made to the page.
     */
    protected String js() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected void waitForJs(final String prefix) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A prefix match is used because the call's arguments differ from test to test.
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

    /** The newest dialog showing a view with this text, or null. */
    protected static Dialog showing(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the end of the shown list, so the newest dialog wins when several carry
        // the same text.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shows(shown.get(i), text)) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected Dialog waitForDialog(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return showing(text) != null;
            }
        });
        return showing(text);
    }

    protected static View find(View view, String text) {
        // contentEquals compares the characters whatever the CharSequence type, so styled text
        // matches as well. The search is depth-first and returns the first match.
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
        // getShownDialogs keeps dismissed dialogs too, so isShowing filters them out.
        return dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    protected static void click(Dialog dialog, String text) {
        // If no view has this text, find returns null and the click throws. Idling afterwards runs
        // the work the click posted.
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the values into the dialog's fields, in order. */
    protected static void fill(Dialog dialog, String... values) {
        // Fields are filled in depth-first view-tree order. Passing more values than there are
        // fields throws IndexOutOfBoundsException.
        List<EditText> fields = all(dialog.getWindow().getDecorView(), EditText.class);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    protected static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // A view that matches is not searched further, so nested views of the same type inside it
        // are not collected.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The address a dialog's WebView loaded. */
    protected static String webUrl(Dialog dialog) {
        // Takes the first WebView in the dialog's tree and returns the URL it was last told to
        // load.
        return shadowOf(all(dialog.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
    }
}
