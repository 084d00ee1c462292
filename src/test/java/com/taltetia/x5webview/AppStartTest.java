/*
 * Robolectric tests for start-up: splash timing and the hand-off to MainActivity, the game
 * WebView's setup, the SDK keeping the game activity across lifecycle changes, and the ids MZImp
 * provides. Timing is driven by idling the main looper, so delayed tasks run without real waiting.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.libcommon.api.MZImp;
import com.mz.sdk.SDKManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AppStartTest extends GameTestBase {

    @Test
    public void launcherStartsTheGameWithTheBridgeAndSdkInit() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling for 2 seconds runs the splash's delayed stop, so the started intent is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds MainActivity from the exact intent the splash started, filling the activity and
        // webView fields that the later assertions use.
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        webView = (X5WebView) activity.findViewById(R.id.mX5WebView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://www.game.example/index_mz_taptap.html?r=1"));
        // Checks that the activity itself is registered as the JavaScript interface named
        // "android".
        assertSame(activity, shadowOf(webView).getJavascriptInterface("android"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        waitForServer("/api/sdk/sy/init");
    }

    @Test
    public void splashShowsItsImageForTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup root = (ViewGroup) splash.findViewById(android.R.id.content);
        ImageView image = (ImageView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
        // Nothing has started at 1900 ms, and 100 ms more starts the next activity, pinning the
        // delay between 1.9 and 2.0 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void lifecycleKeepsTheGameActivityInThePlugin() throws Exception {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
        assertSame(game.get(), SDKManager.getInstance().getGameActivity());
        game.start().resume();
        settle();
        // The reference is cleared by hand, so the assertion shows that restarting the activity
        // registers it with SDKManager again.
        SDKManager.getInstance().setGameActivity(null);
        game.pause().stop().restart();
        assertSame(game.get(), SDKManager.getInstance().getGameActivity());
    }

    @Test
    public void mzImpHandsOutTheGameIdsAndTheOaidAfterTheAgreement() throws Exception {
        // These ids are available before the game starts, while the OAID is checked only after the
        // agreement is accepted.
        assertEquals("1001", MZImp.getInstance().getPid());
        assertEquals("2001", MZImp.getInstance().getGid());
        startGame();
        click(waitForDialog("同意"), "同意");
        assertTrue(MZImp.getInstance().getOAID().length() > 0);
    }
}
