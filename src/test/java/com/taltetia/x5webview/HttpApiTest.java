/*
 * Calls HttpApi methods directly against the local server and checks the parsed beans. Each call
 * gets a fresh Answer. await polls until either callback fires and requires that no error was
 * reported; ok also requires code 200. SMS codes are read back from the server's smsCodes map, so
 * the phone flows run end to end without a phone.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mz.libcommon.tools.SpUtils;
import com.mz.sdk.bean.BaseBean;
import com.mz.sdk.bean.BallConfigBean;
import com.mz.sdk.bean.DurationBean;
import com.mz.sdk.bean.IdAuthPing;
import com.mz.sdk.bean.LoginBean;
import com.mz.sdk.bean.RandomAccountBean;
import com.mz.sdk.bean.RealnameInfoBean;
import com.mz.sdk.bean.ScrollingNewsBean;
import com.mz.sdk.bean.UserInfoBean;
import com.mz.sdk.constants.SDKConstants;
import com.mz.sdk.interfaces.CallBack;
import com.mz.sdk.tools.HttpApi;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

/** The HttpApi calls that no screen makes, each answered by the server stand-in. */
public class HttpApiTest extends GameTestBase {

    /**
     * Keeps one callback's outcome. done is set on both branches, so waiting ends on success or
     * error alike.
     */
    private static class Answer<T> implements CallBack<T> {
        T body;
        String error;
        boolean done;

        public void onSuccess(T body) {
            this.body = body;
            done = true;
        }

        public void onError(String error) {
            this.error = error;
            done = true;
        }
    }

    private <T> T await(final Answer<T> answer) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer.done;
            }
        });
        // A business refusal still arrives through onSuccess with a non-200 code, as the
        // wrong-code login below shows. onError therefore means the call itself failed.
        assertEquals(null, answer.error);
        return answer.body;
    }

    private <T extends BaseBean> T ok(Answer<T> answer) throws Exception {
        T body = await(answer);
        // The server's message is the assertion text, so a failure shows the server's reason.
        assertEquals(body.getMsg(), 200, body.getCode());
        return body;
    }

    /**
     * Requests a code of the given type, then returns the latest code the server stored for that
     * number. Each flow below needs its own fresh code.
     */
    private String code(String mobile, String type) throws Exception {
        Answer<BaseBean> sent = new Answer<BaseBean>();
        HttpApi.getCode(sent, mobile, type);
        ok(sent);
        return server.smsCodes.get(mobile);
    }

    @Test
    public void accountMobilePasswordAndInfoCalls() throws Exception {
        SpUtils.putValue(SDKConstants.Protocol_state, true);
        startGame();
        Answer<RandomAccountBean> random = new Answer<RandomAccountBean>();
        HttpApi.getRandomAccount(random);
        assertFalse(ok(random).data.uname.isEmpty());

        // Builds an 11-digit number: "139" followed by 10000000 plus the nanoTime remainder. A
        // remainder of 5, for example, gives 13910000005. The number varies between runs because
        // the server keeps accounts across tests.
        String mobile = "139" + (10000000 + System.nanoTime() % 90000000);
        Answer<LoginBean> reg = new Answer<LoginBean>();
        HttpApi.phoneRegister(reg, mobile, code(mobile, "reg"), "pw1");
        ok(reg);
        Answer<LoginBean> wrongCode = new Answer<LoginBean>();
        // Uses a code the server never issued. The refusal comes back as a normal answer carrying
        // a message.
        HttpApi.phoneLogin(wrongCode, mobile, "000000x");
        assertEquals("验证码错误", await(wrongCode).getMsg());
        Answer<LoginBean> login = new Answer<LoginBean>();
        HttpApi.phoneLogin(login, mobile, code(mobile, "login"));
        assertEquals(mobile, ok(login).data.uinfo.mobile);
        Answer<BaseBean> reset = new Answer<BaseBean>();
        HttpApi.resetPasswords(reset, mobile, "reset", code(mobile, "reset"), "pw2");
        ok(reset);
        Answer<BaseBean> change = new Answer<BaseBean>();
        HttpApi.changePassword(change, mobile, "change", code(mobile, "change"), "pw3");
        ok(change);

        // The info call must return the phone number used above, tying these calls to the account
        // that just logged in.
        Answer<UserInfoBean> info = new Answer<UserInfoBean>();
        HttpApi.getUserInfo(info);
        assertEquals(mobile, ok(info).data.mobile);
        Answer<RealnameInfoBean> realname = new Answer<RealnameInfoBean>();
        HttpApi.getRealnameInfo(realname);
        assertFalse(ok(realname).data.is_realname);
        Answer<IdAuthPing> idAuth = new Answer<IdAuthPing>();
        HttpApi.idAuthPing(idAuth);
        assertFalse(ok(idAuth).data.is_realname);
        Answer<DurationBean> heartbeat = new Answer<DurationBean>();
        HttpApi.durationStatistics(heartbeat, mobile);
        assertFalse(ok(heartbeat).data.enter_game);
    }

    @Test
    public void noticeBallAndImageCalls() throws Exception {
        startGame();
        Answer<ScrollingNewsBean> news = new Answer<ScrollingNewsBean>();
        HttpApi.scrollingNews(news);
        // Notice URLs are built on the server's own base address, so the full URL is compared.
        assertEquals(base + "/notice/logout", ok(news).data.url);
        Answer<BallConfigBean> ball = new Answer<BallConfigBean>();
        HttpApi.ballConfig(ball);
        assertEquals(base + "/notice/init", ok(ball).data.url);
        Answer<Object> image = new Answer<Object>();
        File dir = activity.getCacheDir();
        // Success is judged only by a non-empty file in the cache directory.
        HttpApi.okHttpDownloadFile(base + "/img/full.png", dir.getPath(), "ball.png", image);
        await(image);
        assertTrue(new File(dir, "ball.png").length() > 0);
        final Answer<Object> missing = new Answer<Object>();
        // A path the server does not serve must end in onError and leave no file behind.
        HttpApi.okHttpDownloadFile(base + "/img/missing", dir.getPath(), "missing.png", missing);
        // Waits without await, because await would fail on the error this case expects.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return missing.done;
            }
        });
        assertTrue(missing.error != null);
        assertFalse(new File(dir, "missing.png").exists());
    }
}
