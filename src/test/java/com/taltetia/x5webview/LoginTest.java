/*
 * Account flows as the player meets them: registering, password login, token login on relaunch,
 * switching account, the real-name check and its heartbeat, the floating ball, and logout. Every
 * test makes a fresh user name because the server keeps accounts across tests. The login result is
 * read from the javaCallMeSdkInited call sent to the page, whose single argument is a JSON object.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.libcommon.tools.SpUtils;
import com.mz.sdk.SDKManager;
import com.mz.sdk.bean.LoginBean;
import com.mz.sdk.constants.SDKConstants;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LoginTest extends GameTestBase {

    /**
     * "p" followed by up to eight digits taken from nanoTime.
     */
    private static String newName() {
        return "p" + System.nanoTime() % 100000000;
    }

    private JSONObject loggedIn() throws Exception {
        waitForJs("javascript:javaCallMeSdkInited(");
        // Strips the prefix and the trailing ")" to leave the JSON. For example,
        // javascript:javaCallMeSdkInited({"username":"p1"}) becomes {"username":"p1"}.
        return new JSONObject(js().substring("javascript:javaCallMeSdkInited(".length(), js().length() - 1));
    }

    @Test
    public void pageLogsInWithANewAccount() throws Exception {
        String name = newName();
        startLoggedIn(name);
        List<String> requests = new ArrayList<String>(server.log);
        // From the last registration request onwards no account-login request appears, so
        // registering logs the player in without a second call.
        assertTrue(!requests.subList(requests.lastIndexOf("/api/sdk/sy/reg/account"), requests.size())
                .contains("/api/sdk/sy/login/account"));
        assertTrue(SDKManager.getInstance().getLoginBean().data.is_reg);
        JSONObject user = loggedIn();
        assertEquals(name, user.getString("username"));
        assertTrue(user.getString("uid").length() > 0);
        // The token handed to the page must be the one stored in SpUtils.
        assertEquals(SpUtils.getValue(SDKConstants.token, ""), user.getString("token"));
        assertNull(showing("注册"));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        String name = newName();
        startLoggedIn(name);
        // Logout brings back the account dialog and tells the page through loginOut.
        activity.logout();
        Dialog account = waitForDialog("注册");
        fill(account, name, "wrong");
        click(account, "登录");
        waitForDialog("密码错误");
        assertTrue(account.isShowing());
        assertTrue(js().startsWith("javascript:loginOut("));
        // A bean with code 1001 passed straight to handleLoginSuccess must neither log in nor
        // close the dialog.
        LoginBean refused = new LoginBean();
        refused.code = 1001;
        SDKManager.getInstance().handleLoginSuccess(refused);
        assertFalse(SDKManager.getInstance().isLogin());
        assertTrue(account.isShowing());
        fill(account, name, "pw123456");
        click(account, "登录");
        assertEquals(name, loggedIn().getString("username"));
        assertTrue(!account.isShowing());
    }

    @Test
    public void returningPlayerIsWelcomedBackThenLoggedInByToken() throws Exception {
        String name = newName();
        startLoggedIn(name);
        // A second startGame acts as a relaunch. The token kept in SpUtils from the first login
        // carries over.
        startGame();
        activity.showLoginBtn();
        Dialog welcome = waitForDialog("欢迎回来，" + name);
        assertNull(showing("注册"));
        // The welcome dialog closes on a timer. Advancing the looper's clock 2 seconds runs it,
        // and the login that follows goes by token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!welcome.isShowing());
        assertEquals(name, loggedIn().getString("username"));
        assertTrue(server.log.contains("/api/sdk/sy/login/token"));
    }

    @Test
    public void switchAccountOpensTheAccountDialog() throws Exception {
        startLoggedIn(newName());
        startGame();
        activity.showLoginBtn();
        click(waitForDialog("切换账号"), "切换账号");
        waitForDialog("注册");
        // Switching account clears the stored token to an empty string.
        assertEquals("", SpUtils.getValue(SDKConstants.token, null));
    }

    @Test
    public void adultPassesTheRealNameCheckAndGetsTheHeartbeat() throws Exception {
        startLoggedIn(newName());
        assertEquals(base + "/notice/login", webUrl(waitForDialog("关闭")));
        Dialog realname = waitForDialog("实名认证");
        // A 5-digit ID number is refused with a message, and the dialog stays open for another
        // try.
        fill(realname, "张三", "12345");
        click(realname, "提交");
        waitForDialog("身份证号码不正确");
        fill(realname, "张三", "110101199001011234");
        click(realname, "提交");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SDKManager.getInstance().getRealnameConfigBean().data.heartbeat;
            }
        });
        int pings = server.log.size();
        // Moves the main looper's clock 61 seconds ahead so a timed ping comes due. The wait then
        // needs a ping request logged after the count taken above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.log.lastIndexOf("/api/sdk/com/idCard/ping") >= pings;
            }
        });
        assertTrue(!realname.isShowing());
    }

    @Test
    public void minorIsRefusedWithATip() throws Exception {
        startLoggedIn(newName());
        Dialog realname = waitForDialog("实名认证");
        // An ID number with a 2015 birth date, which must be refused with the minor's tip.
        fill(realname, "李四", "11010120150101123X");
        click(realname, "提交");
        waitForDialog("未成年人当前时段不可游戏");
    }

    @Test
    public void floatingBallOpensItsPage() throws Exception {
        startLoggedIn(newName());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The ball is taken as the last ImageView in the content view.
        List<ImageView> ball = all(content, ImageView.class);
        ball.get(ball.size() - 1).performClick();
        assertEquals(base + "/ball/page", webUrl(waitForDialog("关闭")));
    }

    @Test
    public void pageLogoutClosesTheSdkAndShowsLoginAgain() throws Exception {
        startLoggedIn(newName());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // ImageViews are counted before logout, so removing the ball shows up as one fewer.
        int views = all(content, ImageView.class).size();
        Dialog realname = waitForDialog("实名认证");
        activity.logout();
        waitForJs("javascript:loginOut(");
        assertEquals("javascript:loginOut(1)", js());
        assertEquals("", SpUtils.getValue(SDKConstants.token, null));
        assertTrue(!realname.isShowing());
        assertEquals(views - 1, all(content, ImageView.class).size());
        waitForDialog("注册");
        // Asking for login again after logout must send nothing new to the page; the last call
        // stays loginOut(1).
        activity.showLoginBtn();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:loginOut(1)", js());
    }
}
