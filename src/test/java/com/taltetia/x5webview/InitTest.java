/*
 * Covers the path from the page asking for login (showLoginBtn) to the account dialog. That
 * includes the privacy agreement on first run, device reports, init failures that fall back to a
 * visible login button which retries, and the notices init brings. Agreement state is stored in
 * SpUtils under Protocol_state; tests that set it true skip the agreement.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mz.libcommon.tools.SpUtils;
import com.mz.libnetwork.ApiService;
import com.mz.libnetwork.Convert;
import com.mz.sdk.SDKManager;
import com.mz.sdk.constants.SDKConstants;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public class InitTest extends GameTestBase {

    private View loginBtn() {
        return activity.findViewById(R.id.loginBtn);
    }

    private void waitForLoginBtn() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loginBtn().getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void firstRunAgreementGivenReportsTheDeviceAndLetsThePageLogIn() throws Exception {
        startGame();
        activity.showLoginBtn();
        Dialog agreement = waitForDialog("用户协议与隐私政策");
        // Device reports are counted before agreeing, because the server's logs persist across
        // tests.
        int reports = server.deviceLogs.size();
        click(agreement, "同意");
        assertTrue((Boolean) SpUtils.getValue(SDKConstants.Protocol_state, false));
        waitForDialog("注册");
        assertTrue(server.deviceLogs.size() > reports);
    }

    @Test
    public void declinedAgreementShowsTheLoginButtonWhichAsksAgain() throws Exception {
        startGame();
        activity.showLoginBtn();
        waitForDialog("不同意");
        // Keeps declining while any showing dialog offers the decline button, so each follow-up
        // prompt is declined too.
        for (Dialog agreement = showing("不同意"); agreement != null; agreement = showing("不同意")) {
            click(agreement, "不同意");
        }
        waitForLoginBtn();
        assertFalse((Boolean) SpUtils.getValue(SDKConstants.Protocol_state, false));
        loginBtn().performClick();
        click(waitForDialog("不同意"), "同意");
        waitForDialog("注册");
    }

    @Test
    public void laterRunGoesStraightOnWithoutTheAgreement() throws Exception {
        SpUtils.putValue(SDKConstants.Protocol_state, true);
        startGame();
        activity.showLoginBtn();
        waitForDialog("注册");
        assertNull(showing("不同意"));
        // The latest device report's hpi field must equal the screen height in pixels.
        String hpi = server.deviceLogs.get(server.deviceLogs.size() - 1).get("hpi");
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().heightPixels), hpi);
    }

    @Test
    public void failedOrRefusedInitShowsTheLoginButtonWhichRetries() throws Exception {
        SpUtils.putValue(SDKConstants.Protocol_state, true);
        // Nothing listens on port 1 of the loopback address, so the init request fails at
        // connection.
        ApiService.init("http://127.0.0.1:1", null);
        startGame();
        activity.showLoginBtn();
        waitForLoginBtn();

        // Hidden between rounds so that waitForLoginBtn sees the button made visible again by this
        // round, not left over from the last one.
        loginBtn().setVisibility(View.INVISIBLE);
        // The server answers under /refused in a way init does not accept, so no init bean is
        // kept.
        ApiService.init(base + "/refused", null);
        activity.showLoginBtn();
        waitForLoginBtn();
        assertNull(SDKManager.getInstance().getInitBean());

        loginBtn().setVisibility(View.INVISIBLE);
        // A converter that returns null makes every answer unreadable.
        ApiService.init(base, new Convert() {
            public Object convert(String body, Type type) {
                return null;
            }
        });
        activity.showLoginBtn();
        waitForLoginBtn();

        // Restores a working setup, so clicking the button retries init and reaches the account
        // dialog.
        ApiService.init(base, null);
        loginBtn().performClick();
        waitForDialog("注册");
    }

    @Test
    public void initNoticeTopMessageAndLogoutNotice() throws Exception {
        SpUtils.putValue(SDKConstants.Protocol_state, true);
        startGame();
        assertEquals(base + "/notice/init", webUrl(waitForDialog("关闭")));
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Also waits for the exit-game bean, which arrives through a separate request.
                return find(content, "欢迎来到游戏") != null && SDKManager.getInstance().getmExitGameBean() != null;
            }
        });
        find(content, "欢迎来到游戏").performClick();
        // Clicking the top message opens its link in an outside viewer through an ACTION_VIEW
        // intent.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(base + "/notice/top", browser.getDataString());
        assertEquals(base + "/notice/logout", SDKManager.getInstance().getmExitGameBean().data.url);
    }
}
