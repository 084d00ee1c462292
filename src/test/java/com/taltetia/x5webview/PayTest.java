/*
 * Traces the page's pay and role-report calls through to the server. pay logs in a new buyer,
 * sends payReport JSON, and confirms the product dialog. It then waits for the pay page, whose
 * WebView URL carries the SDK order number, and checks the server stored the game order and role
 * name. Closing the pay page leads to the outcome reaching the game through IPayListener, which
 * appends it to told.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mz.libcommon.api.MZImp;
import com.mz.libcommon.listener.IPayListener;
import com.mz.sdk.SDKManager;
import com.mz.sdk.bean.CheckOrderBean;
import com.mz.sdk.bean.OrderBean;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public class PayTest extends GameTestBase {
    /**
     * Role fields written as a JSON fragment without braces; callers wrap it and add their own
     * fields.
     */
    private static final String ROLE = "\"srvid\":\"s1\",\"entryname\":\"一区\",\"actorID\":\"r9\",\"rolename\":\"勇者\",\"level\":\"12\","
            + "\"createtime\":1700000000,\"leveltime\":\"1700000500\",\"sex\":\"1\",\"vip\":\"2\",\"balance\":\"30\",\"power\":\"999\","
            + "\"profession\":\"法师\",\"partyname\":\"公会\"";

    /**
     * JUnit builds a new instance for each test, so this starts empty every time.
     */
    private final StringBuilder told = new StringBuilder();

    private final IPayListener payListener = new IPayListener() {
        public void onSuccess(String msg, String orderNo) {
            told.append("success ").append(msg).append(' ').append(orderNo);
        }

        public void onFailed(String msg, String orderNo) {
            told.append("failed ").append(msg).append(' ').append(orderNo);
        }
    };

    /** The page pays; returns the order number once the pay page is open. */
    private String pay(String order) throws Exception {
        startLoggedIn("buyer" + System.nanoTime() % 100000000);
        MZImp.getInstance().setPayListener(payListener);
        activity.payReport("{" + ROLE + ",\"order\":\"" + order + "\",\"money\":6,\"itemName\":\"60钻石\",\"ext\":\"x\"}");
        Dialog payList = waitForDialog("商品：60钻石");
        // A money value of 6 must be shown as 6.0.
        assertTrue(shows(payList, "价格：6.0元"));
        click(payList, "支付");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return showing("关闭") != null && webUrl(showing("关闭")).contains("/pay/page?order=");
            }
        });
        // The SDK order number is everything after "order=" in the pay page URL.
        String myOrderNo = webUrl(showing("关闭")).split("order=")[1];
        assertEquals(order, server.orders.get(myOrderNo).get("game_order_no"));
        assertEquals("勇者", server.orders.get(myOrderNo).get("role_name"));
        return myOrderNo;
    }

    private void closePayPageAndWait() throws Exception {
        click(showing("关闭"), "关闭");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return told.length() > 0;
            }
        });
    }

    @Test
    public void paidOrderTellsTheGame() throws Exception {
        String myOrderNo = pay("cp-1");
        // The order is marked paid before closing, so the outcome that follows is success.
        server.markPaid(myOrderNo);
        closePayPageAndWait();
        assertEquals("success 支付成功！ " + myOrderNo, told.toString());
        waitForDialog("确定");
    }

    @Test
    public void unpaidOrderAndRefusedQueryTellTheGameItFailed() throws Exception {
        String myOrderNo = pay("cp-2");
        closePayPageAndWait();
        assertEquals("failed 支付失败！ " + myOrderNo, told.toString());

        // Cleared so the next check sees only the next callback.
        told.setLength(0);
        CheckOrderBean refused = new CheckOrderBean();
        refused.code = 400;
        refused.msg = "订单不存在";
        OrderBean order = new OrderBean();
        order.data = new OrderBean.DataBean();
        order.data.my_order_no = "none";
        // A query answered with code 400 must report failure with the server's message and the
        // order's my_order_no.
        SDKManager.getInstance().handlePayCallBack(refused, order);
        assertEquals("failed 订单不存在 none", told.toString());
    }

    @Test
    public void roleReportsReachTheServer() throws Exception {
        startLoggedIn("role" + System.nanoTime() % 100000000);
        final int before = server.roleLogs.size();
        // Types 1 to 3 must arrive as create, enter and levelup. A TreeSet sorts them, so arrival
        // order does not matter.
        for (int type = 1; type <= 3; type++) {
            activity.callRoleReport("{" + ROLE + ",\"type\":" + type + "}");
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.roleLogs.size() == before + 3;
            }
        });
        Set<String> actions = new TreeSet<String>();
        for (int i = before; i < before + 3; i++) {
            actions.add(server.roleLogs.get(i).get("action"));
            assertTrue(server.roleLogs.get(i).get("role_info").contains("\"role_name\":\"勇者\""));
        }
        assertEquals("[create, enter, levelup]", actions.toString());
    }
}
