/*
 * Hosts a web game page in an X5WebView and connects it to the MZImp SDK. Every Activity lifecycle
 * callback is forwarded to the SDK. The page calls in through the @JavascriptInterface methods,
 * which are exposed as "android". Java calls back by loading "javascript:" URLs through callJs.
 * Login is a small state machine shared by the page, the SDK listeners and the login button.
 * showLoginBtn sets isWebInit, and doInitSdk then inits the SDK, logs in, or sends the saved user
 * to the page, depending on sdkInited and isLogin. callJs drops every message until onPageFinished
 * sets loadingFinish, and a failed init or login reveals loginBtn so the user can retry.
 */
package com.taltetia.x5webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.mz.libcommon.api.MZImp;
import com.mz.libcommon.listener.IExitListener;
import com.mz.libcommon.listener.IInitListener;
import com.mz.libcommon.listener.ILoginListener;
import com.mz.libcommon.listener.ILogoutListener;
import com.mz.libcommon.model.OrderInfo;
import com.mz.libcommon.model.RoleInfo;
import com.mz.libcommon.model.UserInfo;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private static MainActivity instance;
    private MainActivity selfRef;
    /**
     * Set true only by the success callback registered in initMzSdk; doInitSdk checks it before
     * anything else.
     */
    private boolean sdkInited = false;
    /**
     * Set true on login success and false on logout success; it decides whether doInitSdk starts a
     * login or just resends userInfo.
     */
    private boolean isLogin = false;
    private int counter = 1;
    /**
     * Stops repeated taps on loginBtn from starting overlapping logins; each login outcome
     * (success, failure, cancel) clears it.
     */
    private boolean sdkLoginNow = false;
    private ImageButton loginBtn;

    /**
     * Non-null while the load-error dialog is up, so loadingError opens at most one dialog; the
     * reload button sets it back to null.
     */
    public AlertDialog.Builder tips = null;
    private X5WebView mX5WebView;

    @Override
    protected void onStart() {
        super.onStart();
        MZImp.getInstance().onStart(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Hides the status and navigation bars for a full-screen game; with the sticky flag,
            // bars shown by a swipe hide again on their own. Any exception is swallowed so that
            // layout setup still runs.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {}

        setContentView(R.layout.activity_main);
        MZImp.getInstance().onCreate(this, savedInstanceState);

        // This listener only logs the result; sdkInited and the continuation of the login flow
        // come from the listener that initMzSdk registers a few lines below.
        MZImp.getInstance().init(this, new IInitListener() {

            @Override
            public void onInitSuccess() {
                System.out.println("初始化成功");
            }

            @Override
            public void onInitFailed(String log) {
                System.out.println("初始化失败");
            }

        });

        Date now = Calendar.getInstance().getTime();
        // Appends the current epoch milliseconds to a URL that already ends in "?r=1", so for
        // millis 1234 the query becomes "r=11234", giving the page a different query string on
        // each onCreate.
        GAME_URL += now.getTime();

        initMzSdk();
        mX5WebView = findViewById(R.id.mX5WebView);

        if (mX5WebView == null) {
            System.out.println("nenwnenwne mx5web");
            mX5WebView = new X5WebView(this);
        }

        // webview 加载地址, view 显示, 设置监听
        AndroidBug5497Workaround.assistActivity(this);

        // onPageFinished opens the callJs gate; load errors bring up the retry dialog only when
        // they concern the main document.
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingFinish = true;
                System.out.println("加载成功");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                System.out.println("加载失败1");
                // HTTP errors are ignored once any page has finished loading, and always for
                // subresources, so a missing image cannot interrupt a running game.
                if (loadingFinish || !request.isForMainFrame()) return; // 加载成功则不再处理页面加载失败
                loadingError();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("加载失败2");
                if (!request.isForMainFrame()) return; // 图片等子资源失败不影响已运行的游戏
                loadingError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient implementation cancels the request on an SSL error;
                // nothing here proceeds or reports it.
                super.onReceivedSslError(view, handler, error);
                System.out.println("加载失败3");
            }

        });
        // Loaded only after the client is set, so the first page's finish and error callbacks
        // reach the handlers above.
        mX5WebView.loadUrl(GAME_URL);

        // Only methods annotated with @JavascriptInterface are callable from the page, as
        // window.android.*; those calls run on a WebView background thread, not the UI thread.
        mX5WebView.addJavascriptInterface(this, "android");

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        loginBtn = this.findViewById(R.id.loginBtn);

        // Stays hidden until SdkInit reveals it after a failed init, a failed login or a cancelled
        // login.
        loginBtn.setVisibility(View.INVISIBLE);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a login started from this button is still pending.
                if (sdkLoginNow) return;
                sdkLoginNow = true;
                doInitSdk();
                System.out.println("init Click");
            }
        });

        // A successful login is saved and sent to the page in the same JSON shape that doInitSdk
        // uses for the already-logged-in case.
        MZImp.getInstance().setLoginListener(new ILoginListener() {
            MainActivity activity = MainActivity.this;
            @Override
            public void onLoginSuccess(UserInfo userInfo) {

                sdkLoginNow = false;
                System.out.println("userInfo " + userInfo.uid);
                activity.isLogin = true;
                loginBtn.setVisibility(View.INVISIBLE);

                JSONObject json = new JSONObject();

                try {
                    json.put("uid", userInfo.uid);
                    json.put("token", userInfo.getToken());
                    json.put("username", userInfo.getUserName());
                    // Kept so that a later doInitSdk call with isLogin true can resend uid, token
                    // and username without a new login.
                    activity.userInfo = userInfo;
                    System.out.println("getUserName" + json.toString());
                    // Delivered only if the page has finished loading; otherwise callJs drops it,
                    // and the page gets the data on its next showLoginBtn call.
                    activity.callJs("javaCallMeSdkInited", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailed(String error) {
                System.out.println("登录失败");
                sdkLoginNow = false;
                // Shows the login button so that the user can start the flow again through
                // doInitSdk.
                SdkInit();
            }

            @Override
            public void onLoginCancel() {
                sdkLoginNow = false;
                System.out.println("用户取消登录");
                SdkInit();
            }

        });

        MZImp.getInstance().setLogoutListener(new ILogoutListener() {
            @Override
            public void onLogoutSuccess() {
                // The page is told about the logout via loginOut(1), and a fresh SDK login starts
                // immediately after.
                MainActivity.this.isLogin = false;
                MainActivity.this.callJs("loginOut", "1");
                MZImp.getInstance().login(MainActivity.this);
            }

            @Override
            public void onLogoutFailed(String error) {}

        });

        // Exit confirmed by the SDK (started from onBackPressed via exitGame) ends the process
        // with System.exit.
        MZImp.getInstance().setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {
                System.exit(0);
                MainActivity.this.finish();
            }

            @Override
            public void onFailed(String log) {}

        });
    }

    /**
     * Despite its name, this does not show the button: it records that the page is ready for login
     * and runs the login state machine. It is called on the JavaScript bridge thread.
     */
    @JavascriptInterface
    public void showLoginBtn() {
        System.out.println("showLoginBtnshowLoginBtnshowLoginBtn" + this.sdkInited);
        System.out.println("showLoginBtnshowLoginBtnshowLoginBtn2" + this.isLogin);
        this.isWebInit = true;
        doInitSdk();
    }

    @JavascriptInterface
    public void showAd() {
        System.out.println("showAdshowAdshowAd");
    }

    /**
     * On success it marks the SDK as ready and continues into doInitSdk, but only if the page has
     * already called showLoginBtn. Otherwise showLoginBtn drives the flow later. On failure the
     * retry button is shown.
     */
    private void initMzSdk() {
        MZImp.getInstance().init(this, new IInitListener() {
            MainActivity activity = MainActivity.this;
            @Override
            public void onInitSuccess() {
                System.out.println("初始化成功！");
                activity.sdkInited = true;
                // 页面已请求登录时才继续登录流程
                if (!activity.isWebInit) return;
                activity.doInitSdk();
            }

            @Override
            public void onInitFailed(String log) {
                System.out.println("初始化" + log);
                SdkInit();
            }

        });

    }

    /**
     * It takes one step per call. If sdkInited is false it starts init and returns. If isLogin is
     * false it starts login and returns. Otherwise it sends the saved user to javaCallMeSdkInited.
     * The init and login listeners call back in to take the next step.
     */
    public void doInitSdk() {
        if (!sdkInited) {
            initMzSdk();
            return;
        }
        if (!isLogin) {
            MZImp.getInstance().login(this);
            return;
        }
        // The already-logged-in path, for example when a reloaded page calls showLoginBtn again;
        // userInfo was set by the login success callback.
        loginBtn.setVisibility(View.INVISIBLE);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userInfo.uid);
            json.put("token", userInfo.getToken());
            json.put("username", userInfo.getUserName());
            System.out.println("getUserName" + json.toString());
            callJs("javaCallMeSdkInited", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadingError() {
        if(tips != null) return;//页面重新加载且加载失败的情况下，失败时不应该弹窗多次
        // The dialog offers "reload the same GAME_URL" or "exit the process", and it cannot be
        // dismissed any other way because setCancelable is false.
        tips = new AlertDialog.Builder(this)
                .setTitle("错误")
                .setMessage("网络错误加载失败，重新加载")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before the reload so that, if the reload fails too, a new dialog
                        // can open.
                        tips = null;
                        mX5WebView.loadUrl(GAME_URL);
                    }
                });

        tips.setCancelable(false);
        tips.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        }).show();
    }

    // 按键逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, returns false without calling super; the back key also shows a
        // confirm dialog whose OK ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            })
                    .setNegativeButton("取消", null).show();
        }
        return false;
    }

    public void callJs(final String js) {
        if (!loadingFinish) return;

        mX5WebView.post(new Runnable() {
            public void run() {
                mX5WebView.loadUrl(js);
            }
        });

        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>2  callllljs  " + js);
    }

    public void callJs(String method, String jsonStr) {
        // jsonStr is inserted raw as the argument, so it must already be a JavaScript literal;
        // callJs("notchCallback", "true") yields "javascript:notchCallback(true)".
        String str = "javascript:" + method + "(" + jsonStr + ")";
        System.out.println(str);
        callJs(str);
    }

    @JavascriptInterface
    public void jsCallAndroidArgs(String str){
        try {
            // The parse is used only to log "pp1". A missing key or bad JSON throws, the exception
            // is caught, and the echo below still runs.
            JSONObject args = new JSONObject(str);
            System.out.println(args.get("pp1"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>> js call me "+ str);

        // The raw input string, not the parsed object, goes back to the page's javacalljs.
        callJs("javascript:javacalljs(" + str + ")");
    }

    @JavascriptInterface
    public void SdkInit() {
        // View visibility must change on the UI thread, and this method is also called from the
        // JavaScript bridge thread.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    loginBtn.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Set by showLoginBtn and read by the init success callback, which continues the login only if
     * the page has asked for it.
     */
    public boolean isWebInit = false;

    /**
     * Set once by onPageFinished and never reset in this class; it gates callJs and the HTTP error
     * handler.
     */
    public boolean loadingFinish = false;

    /**
     * Extended once with a timestamp in onCreate; the reload button in loadingError reuses that
     * extended value.
     */
    public String GAME_URL = "https://www.game.example/index_mz_taptap.html?r=1";

    public UserInfo userInfo;

    @JavascriptInterface
    public void JSCallExit() {
        // It ends the process directly, without the SDK exit flow that onBackPressed uses.
        System.out.println("JSCallExit...");
        System.exit(0);
    }

    @JavascriptInterface
    public void callRoleReport(String str) {
        try {
            System.out.println("callRoleReport--->>>>" + str);
            RoleInfo roleInfo = new RoleInfo();
            // Every key read below is required, because getString and getInt throw when a key is
            // missing. The exception is caught, so nothing is reported to the SDK.
            JSONObject obj = new JSONObject(str);
            roleInfo.setServer_id(obj.getString("srvid"));
            roleInfo.setServer_name(obj.getString("entryname"));
            roleInfo.setRole_id(obj.getString("actorID"));
            roleInfo.setRole_name(obj.getString("rolename"));
            roleInfo.setRole_level(obj.getString("level"));
            // createtime must be numeric; it is read as an int and turned back into a string, so
            // 1700 becomes "1700".
            roleInfo.setRole_createtime(String.valueOf(obj.getInt("createtime")));
            roleInfo.setRole_leveltime(obj.getString("leveltime"));
            roleInfo.setRole_gender(obj.getString("sex"));
            roleInfo.setRole_vip(obj.getString("vip"));
            roleInfo.setRole_balance(obj.getString("balance"));
            roleInfo.setRole_fightvalue(obj.getString("power"));
            roleInfo.setRole_profession(obj.getString("profession"));
            roleInfo.setRole_partyname(obj.getString("partyname"));
            int type = obj.getInt("type");
            // Type 1 reports a new role, 2 entering the game, and 3 a level-up, so {"type":3,...}
            // calls roleLevelUp. Any other type parses fully but reports nothing.
            switch(type) {
            case 1:
                MZImp.getInstance().createNewRole(this, roleInfo);
                break;
            case 2:
                MZImp.getInstance().enterGame(this, roleInfo);
                break;
            case 3:
                MZImp.getInstance().roleLevelUp(this, roleInfo);
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void logout() {
        MZImp.getInstance().logout(this);
    }

    @JavascriptInterface
    public void payReport(String str) {
        System.out.println(str);
        try {
            System.out.println("payReport--->>>>" + str);
            RoleInfo roleInfo = new RoleInfo();
            // The same role keys as callRoleReport are used, except createtime and leveltime, plus
            // the order keys order, money, itemName and ext. A missing key skips the pay call.
            JSONObject roleObj = new JSONObject(str);
            roleInfo.setServer_id(roleObj.getString("srvid"));
            roleInfo.setServer_name(roleObj.getString("entryname"));
            roleInfo.setRole_id(roleObj.getString("actorID"));
            roleInfo.setRole_name(roleObj.getString("rolename"));
            roleInfo.setRole_level(roleObj.getString("level"));
            roleInfo.setRole_gender(roleObj.getString("sex"));
            roleInfo.setRole_vip(roleObj.getString("vip"));
            roleInfo.setRole_balance(roleObj.getString("balance"));
            roleInfo.setRole_fightvalue(roleObj.getString("power"));
            roleInfo.setRole_profession(roleObj.getString("profession"));
            roleInfo.setRole_partyname(roleObj.getString("partyname"));
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderId(roleObj.getString("order"));
            // getInt also accepts numeric strings, so "money":6 and "money":"6" give the same
            // price.
            orderInfo.setPrice(roleObj.getInt("money"));
            orderInfo.setGoodsName(roleObj.getString("itemName"));
            orderInfo.setExtraParams(roleObj.getString("ext"));
            MZImp.getInstance().pay(this, orderInfo, roleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // app sdk 生命周期
    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and before the SDK is told.
        if (mX5WebView != null)
            mX5WebView.destroy();
        super.onDestroy();
        MZImp.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MZImp.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MZImp.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MZImp.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MZImp.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MZImp.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MZImp.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MZImp.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MZImp.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MZImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the Activity here; the process ends only
        // through the exit listener's onSuccess.
        MZImp.getInstance().exitGame();
    }

    @JavascriptInterface
    public void checkNotch() {
        // 在 app 里调用刘海屏判断接口
        System.out.println("checkNotch ........");
        try {
            Context context = getApplicationContext();
            // The probes run in order and stop at the first that reports a notch. Each probe
            // catches its own errors and returns false, so an unsupported device falls through to
            // false.
            boolean hasNotch = hasNotchXiaoMi(this);
            if (!hasNotch) {
                hasNotch = hasNotchInHuawei(context);
            }
            if (!hasNotch) {
                hasNotch = hasNotchInOppo(context);
            }
            if (!hasNotch) {
                hasNotch = hasNotchInVivo(context);
            }
            System.out.println("checkNotch ........2" + hasNotch);
            // The page receives notchCallback(true) or notchCallback(false); only the outer catch
            // sends notchCallback(0).
            callJs("notchCallback", "" + hasNotch);
        }catch (Exception e) {
            e.printStackTrace();
            callJs("notchCallback", "0");
        }
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        try {
            Class c = Class.forName("android.os.SystemProperties");
            // This reaches the hidden static SystemProperties.getInt(String, int) by reflection.
            // Passing c as the receiver is harmless because the method is static.
            Method get = c.getMethod("getInt", new Class[] { String.class, int.class });
            // A missing property yields the default 0, so the result is true only when the
            // property reads exactly 1.
            return (int)get.invoke(c, new Object[]{"ro.miui.notch", 0}) == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static boolean hasNotchInOppo(Context context) {
        try {
            // This asks the package manager for a system feature flag; on any exception the result
            // is false.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private static boolean hasNotchInVivo(Context context) {
        boolean isNotchInScreen = false;

        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> ftFeatureUtilCls = classLoader.loadClass("android.util.FtFeature");
            Method[]  methods = ftFeatureUtilCls.getDeclaredMethods();

            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    // The first declared method whose name matches case-insensitively is invoked
                    // statically with the constant 0x20, and its Boolean result is unboxed.
                    if(method.getName().equalsIgnoreCase("isFeatureSupport")){
                        isNotchInScreen = (Boolean) method.invoke(ftFeatureUtilCls, 0x00000020);
                        break;
                    }

                }
            }


        }catch (Exception e){
            // A missing class or a failed invoke leaves isNotchInScreen false.
            e.printStackTrace();
        }
        return isNotchInScreen;
    }

    /**
     * 判断华为是否有凹槽
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean isNotchIn = false;
        try {
            // The class is loaded through the app's class loader, and the no-argument static
            // method is invoked. Any failure, such as the class being absent, leaves the result
            // false.
            ClassLoader classLoader = context.getClassLoader();
            Class<?> cls = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("hasNotchInScreen");
            isNotchIn = (boolean) get.invoke(cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotchIn;
    }
}
