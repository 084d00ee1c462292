package com.mz.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mz.libcommon.tools.encrypt.EncryptUtils;
import com.mz.sdk.tools.HttpsParam;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * 描述：SDK 服务器的替身（游戏运营方的登录、实名、充值服务器，此处无法获得；不重写）。
 * 127.0.0.1 上的小 HTTP 服务：按约定的路径以 {code, msg, data} 回答，校验签名，账号、验证码、实名与订单都存在内存里。
 * 订单只有测试调用 markPaid 才算已支付。
 */
public class SdkServer {

    private static final String SETTINGS = "src/main/assets/mz_sdk_config.properties";
    private static final Set<String> NEED_TOKEN = new HashSet<String>(Arrays.asList("/api/sdk/sy/login/token",
            "/api/sdk/com/user/info", "/api/sdk/com/idAuth/config", "/api/sdk/com/idAuth/info", "/api/sdk/com/idCard/bind",
            "/api/sdk/com/idCard/ping", "/api/sdk/com/idAuth/ping", "/api/my/order", "/api/log/role"));

    /** 收到的每个请求的路径，按到达顺序 */
    public final List<String> log = new CopyOnWriteArrayList<String>();
    /** 设备上报与角色上报（表单字段；角色的 role_info 已解码，action 为其动作） */
    public final List<Map<String, String>> deviceLogs = new CopyOnWriteArrayList<Map<String, String>>();
    public final List<Map<String, String>> roleLogs = new CopyOnWriteArrayList<Map<String, String>>();
    /** 下过的订单：my_order_no -> 下单表单 */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    /** 发出的短信验证码：手机号 -> 验证码（如同短信送达） */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
    /** 公告设置（start() 之后可改）：启动公告、登录公告、退出公告、顶部滚动消息 */
    public JSONObject initDialog, loginDialog, logoutDialog, topMsg;

    private final String gameKey;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());
    private final Random random = new Random();
    private HttpServer server;
    private String base;
    private byte[] png;

    /** 一个账号 */
    private static class Account {
        String uid, uname, mobile, password, token, realName;
        boolean adult;
    }

    public SdkServer(String gameKey) {
        this.gameKey = gameKey;
    }

    /** 读取配置文件中的 xh_game_key（相对于工作目录） */
    public static String gameKeyFromSettings() {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(SETTINGS), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties.getProperty("xh_game_key", "");
    }

    /** 在任意空闲端口启动，返回 "http://127.0.0.1:端口" */
    public String start() {
        try {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            for (int i = 0; i < 256; i++) {
                image.setRGB(i % 16, i / 16, 0xFFFF8800);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        initDialog = obj("state", 1, "url", base + "/notice/init", "back", 1);
        loginDialog = obj("state", 1, "url", base + "/notice/login", "back", 1);
        logoutDialog = obj("state", 1, "url", base + "/notice/logout", "content", "确定要退出游戏吗？");
        topMsg = obj("state", 1, "url", base + "/notice/top", "content", "欢迎来到游戏");
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** 把订单记为已支付（订单变成已支付的唯一途径） */
    public void markPaid(String myOrderNo) {
        if (!orders.containsKey(myOrderNo)) {
            throw new IllegalArgumentException("订单不存在: " + myOrderNo);
        }
        paid.add(myOrderNo);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        log.add(path);
        int status = 200;
        String type = "text/html; charset=utf-8";
        byte[] body;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                type = "application/json; charset=utf-8";
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = api(path, parseForm(form), exchange.getRemoteAddress().getAddress().getHostAddress())
                        .toJSONString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                type = "image/png";
                body = png;
            } else if (path.equals("/pay/page") || path.equals("/ball/page") || path.equals("/privacy") || path.startsWith("/notice/")) {
                String query = exchange.getRequestURI().getQuery();
                body = ("<html><head><meta charset=\"utf-8\"><title>SDK</title></head><body><h3>" + path
                        + (query == null ? "" : " " + query) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "Not Found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                fields.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** 一个接口的回答 */
    private JSONObject api(String path, Map<String, String> f, String ip) {
        if (!HttpsParam.encodeMd5Parameter(new HashMap<String, Object>(f), gameKey).equals(f.get("sign"))) {
            return answer(403, "签名错误", null);
        }
        Account user = byToken(f.get("access_token"));
        if (NEED_TOKEN.contains(path) && user == null) {
            return answer(401, "请重新登录", null);
        }
        JSONObject uinfo = f.containsKey("uinfo") ? JSON.parseObject(EncryptUtils.decodeString(f.get("uinfo"), gameKey)) : null;
        String uname = uinfo == null ? null : uinfo.getString("uname");
        String password = uinfo == null ? f.get("password") : uinfo.getString("password");
        String mobile = uinfo == null ? f.get("mobile") : uinfo.getString("mobile");
        Account account = uname == null ? byMobile(mobile) : accounts.get(uname);
        switch (path) {
            case "/api/sdk/sy/init":
                String device = obj("device_id", f.get("idfa"), "ip", ip).toJSONString();
                return ok(obj("url", obj("privacy", obj("is_alert", true, "title", "用户协议与隐私政策",
                        "content", "欢迎来到游戏！请阅读并同意《用户协议》与《隐私政策》后开始游戏。", "url", base + "/privacy")),
                        "common", obj("device", EncryptUtils.encodeString(device, gameKey))));
            case "/api/sdk/com/ball":
                return ok(obj("full_img", base + "/img/full.png", "left_img", base + "/img/left.png", "right_img", base + "/img/right.png"));
            case "/api/sdk/com/initDialog":
                return ok(initDialog);
            case "/api/sdk/com/loginDialog":
                return ok(loginDialog);
            case "/api/sdk/com/logoutDialog":
                return ok(logoutDialog);
            case "/api/sdk/com/topMsg":
                return ok(topMsg);
            case "/api/sdk/com/uname":
                String free;
                do {
                    free = "mz" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(free));
                return ok(obj("uname", free));
            case "/api/sdk/sy/reg/account":
                if (isEmpty(uname) || isEmpty(password)) {
                    return answer(400, "账号和密码不能为空", null);
                }
                return account != null ? answer(400, "账号已存在", null) : login(create(uname, "", password), true);
            case "/api/sdk/sy/login/account":
                if (account == null) {
                    return answer(400, "账号不存在", null);
                }
                return account.password.equals(password) ? login(account, false) : answer(400, "密码错误", null);
            case "/api/sdk/sy/login/token":
                return uname != null && !uname.equals(user.uname) ? answer(401, "请重新登录", null) : login(user, false);
            case "/api/com/mobile/code":
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return answer(400, "手机号码不正确", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                // The code is only printed to standard output and kept in smsCodes; no text
                // message is sent.
                System.out.println("[SdkServer] 短信验证码 " + mobile + ": " + code);
                return answer(200, "验证码已发送", null);
            case "/api/sdk/sy/login/mobile":
                if (!useCode(mobile, f.get("code"))) {
                    return answer(400, "验证码错误", null);
                }
                return account == null ? answer(400, "手机号未注册", null) : login(account, false);
            case "/api/sdk/sy/reg/mobile":
                if (!useCode(mobile, f.get("code"))) {
                    return answer(400, "验证码错误", null);
                }
                if (account != null || accounts.containsKey(mobile)) {
                    return answer(400, "手机号已注册", null);
                }
                return login(create(mobile, mobile, password), true);
            case "/api/sdk/com/reset/password":
            case "/api/sdk/com/change/password":
                if (!useCode(mobile, f.get("code"))) {
                    return answer(400, "验证码错误", null);
                }
                if (account == null) {
                    return answer(400, "手机号未注册", null);
                }
                account.password = password;
                return answer(200, "密码已修改", null);
            case "/api/sdk/com/user/info":
                return ok(obj("uid", user.uid, "uname", user.uname, "mobile", user.mobile, "is_realname", user.realName != null));
            case "/api/sdk/com/idCard/bind":
                String id = f.get("id_number");
                LocalDate birth;
                try {
                    // Only the 18-character pattern and a valid birth date in characters 7 to 14
                    // are checked here, so the final check digit and the real name are never
                    // verified against any record.
                    birth = id != null && id.matches("\\d{17}[\\dXx]")
                            ? LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) : null;
                } catch (DateTimeParseException e) {
                    birth = null;
                }
                if (birth == null) {
                    return answer(400, "身份证号码不正确", null);
                }
                if (isEmpty(f.get("real_name"))) {
                    return answer(400, "请输入真实姓名", null);
                }
                user.realName = f.get("real_name");
                user.adult = !birth.plusYears(18).isAfter(LocalDate.now());
                return ok(realname(user));
            case "/api/sdk/com/idAuth/info":
                return ok(realname(user));
            case "/api/sdk/com/idAuth/ping":
                return ok(realname(user).fluentPut("heartbeat", canPlay(user)).fluentPut("delay", 60));
            case "/api/sdk/com/idAuth/config":
                return ok(obj("need_auth", user.realName == null, "enter_game", canPlay(user), "heartbeat", canPlay(user),
                        "delay", 60, "msg", playMsg(user)));
            case "/api/sdk/com/idCard/ping":
                return ok(obj("enter_game", canPlay(user), "msg", playMsg(user)));
            case "/api/my/order":
                String orderNo = "MZ" + System.currentTimeMillis() + orders.size();
                orders.put(orderNo, f);
                return ok(obj("my_order_no", orderNo, "pay_url", base + "/pay/page?order=" + orderNo));
            case "/api/query/order":
                String queried = f.get("my_order_no");
                if (!orders.containsKey(queried)) {
                    return answer(400, "订单不存在", null);
                }
                return ok(obj("play", paid.contains(queried) ? 1 : 0));
            case "/api/log/device":
                deviceLogs.add(f);
                return answer(200, "success", null);
            case "/api/log/role":
                f.put("role_info", URLDecoder.decode(f.get("role_info"), StandardCharsets.UTF_8));
                roleLogs.add(f);
                return answer(200, "success", null);
            default:
                return answer(404, "接口不存在", null);
        }
    }

    private Account create(String uname, String mobile, String password) {
        Account account = new Account();
        account.uid = String.valueOf(10001 + accounts.size());
        account.uname = uname;
        account.mobile = mobile;
        account.password = password;
        accounts.put(uname, account);
        return account;
    }

    /** 登录成功：发新的 access_token */
    private JSONObject login(Account account, boolean isReg) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        return answer(200, isReg ? "注册成功" : "登录成功", obj("access_token", account.token, "is_reg", isReg,
                "ball", obj("url", base + "/ball/page"),
                "uinfo", obj("uid", account.uid, "uname", account.uname, "mobile", account.mobile)));
    }

    private Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (!isEmpty(mobile) && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    /** 验证码正确时用掉它 */
    private boolean useCode(String mobile, String code) {
        return code != null && mobile != null && smsCodes.remove(mobile, code);
    }

    private static boolean canPlay(Account user) {
        return user.realName != null && user.adult;
    }

    private static String playMsg(Account user) {
        return user.realName == null ? "请先实名认证" : user.adult ? "" : "未成年人当前时段不可游戏";
    }

    private static JSONObject realname(Account user) {
        return obj("is_realname", user.realName != null, "is_adult", user.adult, "real_name", user.realName == null ? "" : user.realName);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject ok(JSONObject data) {
        return answer(200, "success", data);
    }

    private static JSONObject answer(int code, String msg, JSONObject data) {
        return obj("code", code, "msg", msg, "data", data == null ? new JSONObject() : data);
    }

    /** 由 键, 值, 键, 值… 组成的 JSON 对象 */
    private static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
