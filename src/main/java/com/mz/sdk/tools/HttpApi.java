/*
 * Wraps every SDK server call (init, ads, login, registration, passwords, user info, orders,
 * real-name checks, device and role reporting) plus two raw OkHttp downloads. Most methods build a
 * HashMap of parameters, stamp it with pid, gid and a seconds timestamp, then add a sign computed
 * from the map and the game key, and post it through ApiService with a typed JsonCallback. Replies
 * are moved onto the UI thread, either by the game Activity's runOnUiThread or by SDKManager's
 * main Handler, before the caller's CallBack sees them. Login methods also feed SDKManager's login
 * state, which later calls read back as the last token and Uinfo. Order and role calls need
 * SDKManager's order and role info to be set first.
 */
package com.mz.sdk.tools;

import android.annotation.SuppressLint;

import com.mz.libcommon.base.IStatistics;
import com.mz.libcommon.global.AppGlobals;
import com.mz.libcommon.listener.IInitListener;
import com.mz.libcommon.tools.DeviceUtil;
import com.mz.libcommon.tools.LogUtil;
import com.mz.libcommon.tools.PixUtils;
import com.mz.libcommon.tools.SpUtils;
import com.mz.libcommon.tools.database.SdkUser;
import com.mz.libcommon.tools.database.SdkUserTable;
import com.mz.libcommon.tools.encrypt.EncryptUtils;
import com.mz.libnetwork.ApiResponse;
import com.mz.libnetwork.ApiService;
import com.mz.libnetwork.JsonCallback;
import com.mz.libnetwork.Request;
import com.mz.sdk.SDKManager;
import com.mz.sdk.bean.BallBean;
import com.mz.sdk.bean.BallConfigBean;
import com.mz.sdk.bean.BaseBean;
import com.mz.sdk.bean.CheckOrderBean;
import com.mz.sdk.bean.DurationBean;
import com.mz.sdk.bean.ExitGameBean;
import com.mz.sdk.bean.IdAuthPing;
import com.mz.sdk.bean.InitBean;
import com.mz.sdk.bean.InitDialogBean;
import com.mz.sdk.bean.LoginBean;
import com.mz.sdk.bean.LoginDialogBean;
import com.mz.sdk.bean.OrderBean;
import com.mz.sdk.bean.RandomAccountBean;
import com.mz.sdk.bean.RealnameConfigBean;
import com.mz.sdk.bean.RealnameInfoBean;
import com.mz.sdk.bean.ScrollingNewsBean;
import com.mz.sdk.bean.TopMsg;
import com.mz.sdk.bean.Uinfo;
import com.mz.sdk.bean.UserInfoBean;
import com.mz.sdk.constants.SDKConstants;
import com.mz.sdk.interfaces.CallBack;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * @Function 网络API
 */
public class HttpApi {
    /**
     * Parameter keys shared by the request builders. The same key is sent by many endpoints, so
     * renaming a value changes the wire format of every method that uses it. CODE carries the
     * caller's code argument in phone login, phone register, reset and change password.
     */
    public static final String CODE = "code";
    public static final String UNAME = "uname";
    public static final String MOBILE = "mobile";
    public static final String TYPE = "type";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REAL_NAME = "real_name";
    public static final String ID_NUMBER = "id_number";

    /**
     * ACTION is used only by roleLog; PASSWORD is used by resetPasswords and changePassword, which
     * send the hashed password as a top-level field instead of inside UINFO.
     */
    public static final String ACTION = "action";
    public static final String PASSWORD = "password";


    /**
     * Keys for the config ids and the device id. IDFA is filled from DeviceUtil.getDeviceID() on
     * this platform too.
     */
    public static final String P_MID = "p_mid";
    public static final String MID = "mid";
    public static final String OS = "os";
    public static final String IDFA = "idfa";

    /**
     * UINFO holds an encrypted JSON form of a Uinfo, and SIGN holds the request signature. TM is
     * the client time in whole seconds.
     */
    public static final String ROLE_INFO = "role_info";
    public static final String UINFO = "uinfo";
    public static final String SIGN = "sign";
    public static final String PID = "pid";
    public static final String GID = "gid";
    public static final String TM = "tm";
    private static IStatistics iStatistics;
    /**
     * Literal sent under the OS key in every request here that includes an OS field, and under
     * "os" in payOrder.
     */
    public static final String android = "android";

    /**
     * sdk初始化
     */
    public static void init(final CallBack callBack) {
        // Only the SDK version is set here. HttpsParam.initHttpParams turns the map into the
        // parameters that are actually posted, so this request gets no pid, gid, tm or sign added
        // in this method.
        HashMap<String, Object> param = new HashMap<>();
        param.put("sdk_version", MZSDKConfig.SDK_VERSION);
        Request request = ApiService.post("/api/sdk/sy/init").addParam(HttpsParam.initHttpParams(param));
        request.execute(new JsonCallback<InitBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<InitBean> response) {
                super.onSuccess(response);
                // SDKManager's game Activity must already be set when the reply arrives, because
                // it is dereferenced to post the work to the UI thread.
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The InitBean is cached in SDKManager only when a body exists and its
                        // code equals the success code. The caller is still handed the body, which
                        // may be null or a failure code, so callers must check it themselves.
                        if (response.body != null && response.body.getCode() == SDKConstants.Codes.success) {
                            SDKManager.getInstance().setInitBean(response.body);
                        }
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<InitBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transport or parse failure passes only ApiResponse.message to the
                        // caller; no partial body is forwarded.
                        callBack.onError(response.message);
                    }
                });
            }
        });

    }


    /**
     * 获取悬浮球配置信息
     */
    public static void ball(final CallBack callBack) {
        // This is the common signed-request pattern: pid, gid and tm go in first, then the sign is
        // computed over the map as it stands. Any key added after the SIGN line would not be
        // reflected in the signature.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        // Milliseconds are truncated to whole seconds by integer division, e.g. 12_345_678 ms
        // becomes 12_345.
        param.put(TM, System.currentTimeMillis() / 1000);
        // encodeMd5Parameter receives the map before SIGN is put into it, so the signature can
        // only depend on the pid, gid and tm entries present at this point.
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/ball").addParam(param);
        request.execute(new JsonCallback<BallBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<BallBean> response) {
                super.onSuccess(response);
                // Unlike most methods here, this one marshals through SDKManager's main Handler,
                // so it does not need the game Activity to be set.
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });

            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(ApiResponse<BallBean> response) {
                super.onError(response);
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The error path forwards an empty message, not response.message, so
                        // callers cannot tell failures apart by text.
                        callBack.onError("");
                    }
                });
            }
        });
    }

    /**
     * 启动图广告
     */
    public static void initDialog(final CallBack callBack) {
        // Fetches the launch dialog content with the same signed pid, gid and tm parameters as
        // ball, and parses the reply as InitDialogBean.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/initDialog").addParam(param);
        request.execute(new JsonCallback<InitDialogBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<InitDialogBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<InitDialogBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });

    }

    /**
     * 启动悬浮球广告
     */
    public static void topMsg(final CallBack callBack) {
        // Same signed pid, gid and tm request as initDialog, posted to the topMsg path and parsed
        // as TopMsg.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/topMsg").addParam(param);
        request.execute(new JsonCallback<TopMsg>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<TopMsg> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<TopMsg> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 悬浮球按钮设置
     */
    public static void ballConfig(final CallBack callBack) {
        // The empty map is handed to HttpsParam.packHttpParams, so whatever common fields it adds
        // are the only parameters sent.
        HashMap<String, Object> param = new HashMap<>();
        // This posts to the same path as initDialog but parses the reply as BallConfigBean. The
        // two calls differ only in how the parameters are packed and in the target type.
        Request request = ApiService.post("/api/sdk/com/initDialog").addParam(HttpsParam.packHttpParams(param));
        request.execute(new JsonCallback<BallConfigBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<BallConfigBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<BallConfigBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 随机账号
     */
    public static void getRandomAccount(final CallBack callBack) {
        // Requests a generated account name. Only pid, gid, tm and sign are sent, so the reply
        // depends on nothing user-specific.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/uname").addParam(param);
        request.execute(new JsonCallback<RandomAccountBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<RandomAccountBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<RandomAccountBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * token登录
     */
    public static void tokenLogin(final CallBack callBack) {
        // Only the last user name is copied into the Uinfo. The token travels as its own
        // ACCESS_TOKEN field, so a previous login must have set both the last Uinfo and the last
        // token in SDKManager.
        Uinfo uinfo = new Uinfo();//uinfo里面有需要的参数
        uinfo.setUname(SDKManager.getInstance().getLastUinfo().uname);

        HashMap<String, Object> param = new HashMap<>();
        param.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(P_MID, MZSDKConfig.getXhPMid());
        param.put(MID, MZSDKConfig.getXhMid());
        param.put(OS, android);
        param.put(IDFA, DeviceUtil.getDeviceID());
        param.put(TM, System.currentTimeMillis() / 1000);
        // The Uinfo JSON is encrypted with the game key before SIGN is computed, so the signature
        // covers the encrypted string rather than the raw JSON.
        param.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(), MZSDKConfig.getXhGameKey()));
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/sy/login/token").addParam(param);
        request.execute(new JsonCallback<LoginBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // handleLoginSuccess runs only for a non-null body with the success code.
                        // It runs before the callback, so the caller sees SDKManager already
                        // updated.
                        if (response.body != null && response.body.getCode() == SDKConstants.Codes.success) {
                            SDKManager.getInstance().handleLoginSuccess(response.body);
                        }
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 账号登录
     */
    public static void accountLogin(final CallBack callBack, final String userName, final String password) {
        // The password is hashed with HttpsParam.encryptionMd5 before it enters the Uinfo. The
        // original userName and password stay captured for the local save after a successful
        // reply.
        Uinfo uinfo = new Uinfo();
        uinfo.setUname(userName);
        uinfo.setPassword(HttpsParam.encryptionMd5(password));
        HashMap<String, Object> param = new HashMap<>();
        param.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(), MZSDKConfig.getXhGameKey()));
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(P_MID, MZSDKConfig.getXhPMid());
        param.put(MID, MZSDKConfig.getXhMid());
        param.put(OS, android);
        param.put(IDFA, DeviceUtil.getDeviceID());
        param.put(TM, System.currentTimeMillis() / 1000);
        // SIGN is computed after UINFO and all device fields are in the map, so all of them feed
        // the signature.
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/sy/login/account").addParam(param);
        request.execute(new JsonCallback<LoginBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On the success code the login state is updated first, then the
                        // credentials are written to SdkUserTable. The password stored there is
                        // the argument as given, not the hashed form sent to the server. body is
                        // dereferenced without a null check here.
                        if (response.body.code == SDKConstants.Codes.success) {
                            SDKManager.getInstance().handleLoginSuccess(response.body);
                            SdkUser sdkUser = new SdkUser();
                            sdkUser.loginName = userName;
                            sdkUser.password = password;
                            SdkUserTable.getInstance(AppGlobals.getApplication()).update(sdkUser);
                        }
                        // The caller is called after the local save, with the body whatever its
                        // code, so a failed login still arrives through onSuccess.
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });

    }

    /**
     * 账号注册
     */
    public static void accountRegister(final CallBack callBack, final String userName, final String password) {
        // Builds the same Uinfo and device fields as accountLogin. Entry order in a HashMap does
        // not matter, so the signed content matches an equivalent login request except for the
        // path.
        Uinfo uinfo = new Uinfo();
        uinfo.setUname(userName);
        uinfo.setPassword(HttpsParam.encryptionMd5(password));
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(P_MID, MZSDKConfig.getXhPMid());
        param.put(MID, MZSDKConfig.getXhMid());
        param.put(OS, android);
        param.put(IDFA, DeviceUtil.getDeviceID());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(), MZSDKConfig.getXhGameKey()));
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/sy/reg/account").addParam(param);
        request.execute(new JsonCallback<LoginBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Registration saves the credentials but, unlike accountLogin, does not
                        // call handleLoginSuccess, so SDKManager's login state is left unchanged
                        // by this call.
                        if (response.body.code == SDKConstants.Codes.success) {
                            SdkUser sdkUser = new SdkUser();
                            sdkUser.loginName = userName;
                            sdkUser.password = password;
                            SdkUserTable.getInstance(AppGlobals.getApplication()).update(sdkUser);

                        }
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });

    }

    /**
     * 手机登录
     */
    public static void phoneLogin(final CallBack callBack, final String mobile, String code) {
        // Only the mobile number goes into the encrypted Uinfo. The verification code is sent as a
        // separate top-level CODE field, and both are covered by the sign.
        HashMap<String, Object> param = new HashMap<>();
        Uinfo uinfo = new Uinfo();
        uinfo.setMobile(mobile);

        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(P_MID, MZSDKConfig.getXhPMid());
        param.put(MID, MZSDKConfig.getXhMid());
        param.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(), MZSDKConfig.getXhGameKey()));
        param.put(CODE, code);
        param.put(OS, android);
        param.put(IDFA, DeviceUtil.getDeviceID());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/sy/login/mobile").addParam(param);
        request.execute(new JsonCallback<LoginBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same login handling as accountLogin, except nothing is written to
                        // SdkUserTable after a phone login.
                        if (response.body.code == SDKConstants.Codes.success) {
                            SDKManager.getInstance().handleLoginSuccess(response.body);
                        }
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });

    }

    /**
     * 手机注册
     */
    public static void phoneRegister(final CallBack callBack, final String mobile, String code, final String password) {
        // The Uinfo carries the mobile number and the hashed password. The code is sent outside it
        // under CODE, as in phoneLogin.
        HashMap<String, Object> param = new HashMap<>();
        Uinfo uinfo = new Uinfo();
        uinfo.setMobile(mobile);
        uinfo.setPassword(HttpsParam.encryptionMd5(password));
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(P_MID, MZSDKConfig.getXhPMid());
        param.put(MID, MZSDKConfig.getXhMid());
        param.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(), MZSDKConfig.getXhGameKey()));
        param.put(CODE, code);
        param.put(OS, android);
        param.put(IDFA, DeviceUtil.getDeviceID());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/sy/reg/mobile").addParam(param);
        request.execute(new JsonCallback<LoginBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<LoginBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here the caller is notified first, and afterwards the mobile number is
                        // stored as loginName with the password argument as given. This callback
                        // contains no check of the reply's code.
                        callBack.onSuccess(response.body);
                        SdkUser sdkUser = new SdkUser();
                        sdkUser.loginName = mobile;
                        sdkUser.password = password;
                        SdkUserTable.getInstance(AppGlobals.getApplication()).update(sdkUser);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<LoginBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });

    }

    /**
     * 获取登录广告
     */
    public static void loginDialog(final CallBack callBack) {
        // Fetches the login dialog content with the plain signed pid, gid and tm request and
        // passes the body through unchanged.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/loginDialog").addParam(param);
        request.execute(new JsonCallback<LoginDialogBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<LoginDialogBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<LoginDialogBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 找回密码
     */
    public static void resetPasswords(final CallBack callBack, final String mobile, String type, String code, final String password) {
        // Mobile, type, code and the hashed password are all top-level fields here, with no
        // encrypted UINFO. The type and code values are passed through as the caller supplies
        // them.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(MOBILE, mobile);
        param.put(TYPE, type);
        param.put(CODE, code);
        // Hashing happens before signing, so the sign covers the hashed password rather than the
        // raw one.
        param.put(PASSWORD, HttpsParam.encryptionMd5(password));
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/reset/password").addParam(param);
        request.execute(new JsonCallback<BaseBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 修改密码
     */
    public static void changePassword(final CallBack callBack, final String mobile, String type, String code, final String password) {
        // Sends exactly the same parameter set as resetPasswords; only the path differs.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(MOBILE, mobile);
        param.put(TYPE, type);
        param.put(CODE, code);
        param.put(PASSWORD, HttpsParam.encryptionMd5(password));
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/change/password").addParam(param);
        request.execute(new JsonCallback<BaseBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(final CallBack callBack) {
        // getLastUinfo() is dereferenced directly, so it must be non-null, in practice after a
        // login has stored it; otherwise this throws NullPointerException before any request is
        // made.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);

        param.put(UNAME, SDKManager.getInstance().getLastUinfo().uname);
        // This token comes from SDKManager, whereas realnameConfig, checkIdCard, roleLog and the
        // ping calls read it from SpUtils. The two sources must agree for those endpoints to see
        // the same session.
        param.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());

        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/user/info").addParam(param);
        request.execute(new JsonCallback<UserInfoBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<UserInfoBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<UserInfoBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 获取验证码
     */
    public static void getCode(final CallBack callBack, final String mobile, String type) {
        // Requests a verification code for the given mobile number. type is forwarded untouched
        // and is part of the signed content, and OS is included here but not in the reset and
        // change password calls.
        HashMap<String, Object> param = new HashMap<>();
        param.put(MOBILE, mobile);
        param.put(TYPE, type);

        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(OS, android);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/com/mobile/code").addParam(param);
        request.execute(new JsonCallback<BaseBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 退出广告
     */
    public static void exitGame() {
        // Has no CallBack. The reply is only cached in SDKManager so that a later exit flow can
        // read it without waiting on the network.
        HashMap<String, Object> param = new HashMap<>();
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/logoutDialog").addParam(param);
        request.execute(new JsonCallback<ExitGameBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<ExitGameBean> response) {
                super.onSuccess(response);
                // body is dereferenced for logging before the code check, so this line runs for
                // every reply that reaches onSuccess.
                LogUtil.d("logoutDialog: " + response.body.toString());
                // The bean is cached only on the success code, and this runs on whatever thread
                // JsonCallback delivers on, with no UI-thread hop.
                if (response.body.code == SDKConstants.Codes.success) {
                    SDKManager.getInstance().setmExitGameBean(response.body);
                }
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<ExitGameBean> response) {
                // Errors are dropped after the base class handles them, leaving any previously
                // cached ExitGameBean in place.
                super.onError(response);
            }
        });
    }

    /**
     * 退出游戏滚屏
     */
    public static void scrollingNews(final CallBack callBack) {
        HashMap<String, Object> param = new HashMap<>();
        // Like ballConfig, this sends an empty map packed by HttpsParam.packHttpParams. It posts
        // to the same path as exitGame but parses the reply as ScrollingNewsBean.
        Request request = ApiService.post("/api/sdk/com/logoutDialog").addParam(HttpsParam.packHttpParams(param));
        request.execute(new JsonCallback<ScrollingNewsBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<ScrollingNewsBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<ScrollingNewsBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 充值下单
     */
    public static void payOrder(final CallBack callBack) {
        // Every value is read from SDKManager's current order and role info, so both must be set
        // before calling. A null order or role info throws NullPointerException while the map is
        // being built.
        HashMap<String, Object> param = new HashMap<>();

        param.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());

        param.put("game_order_no", SDKManager.getInstance().getOrderInfo().cpOrderId);
        // An empty extraParams is replaced by the literal "unknown", so the server never receives
        // an empty game_ext. A null extraParams would throw on isEmpty().
        param.put("game_ext", SDKManager.getInstance().getOrderInfo().extraParams.isEmpty() ? "unknown" : SDKManager.getInstance().getOrderInfo().extraParams);
        // Double.valueOf turns the price into a Double, so a price of 6 or "6" is sent as 6.0.
        // Text that is not a number throws NumberFormatException before any request.
        param.put("amt", Double.valueOf(SDKManager.getInstance().getOrderInfo().price));
        param.put("goods_name", SDKManager.getInstance().getOrderInfo().goodsName);
        param.put("role_name", SDKManager.getInstance().getRoleInfo().role_name);
        param.put("role_id", SDKManager.getInstance().getRoleInfo().role_id);
        // Integer.valueOf turns role_level into an Integer, e.g. "12" becomes 12. Text that is not
        // a decimal integer throws NumberFormatException here.
        param.put("role_level", Integer.valueOf(SDKManager.getInstance().getRoleInfo().role_level));
        param.put("server_id", SDKManager.getInstance().getRoleInfo().server_id);
        param.put("server_name", SDKManager.getInstance().getRoleInfo().server_name);
        // These literal keys equal the PID, GID, MID, IDFA, P_MID, TM and OS constants, so the
        // wire fields match the other methods.
        param.put("pid", MZSDKConfig.getXhPid());
        param.put("gid", MZSDKConfig.getXhGid());
        param.put("mid", MZSDKConfig.getXhMid());
        param.put("idfa", DeviceUtil.getDeviceID());
        param.put("p_mid", MZSDKConfig.getXhPMid());
        param.put("tm", System.currentTimeMillis() / 1000);
        param.put("os", android);
        // The sign is computed last, so it covers every order, role and device field above.
        param.put("sign", HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/my/order").addParam(param);
        request.execute(new JsonCallback<OrderBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<OrderBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<OrderBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 检查订单
     */
    public static void checkOrder(final CallBack callBack, String my_order_no) {
        // my_order_no is supplied by the caller and sent with the SDKManager token; the body is
        // passed back as CheckOrderBean without inspection.
        HashMap<String, Object> param = new HashMap<>();

        param.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());

        param.put("my_order_no", my_order_no);
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/query/order").addParam(param);
        request.execute(new JsonCallback<CheckOrderBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<CheckOrderBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<CheckOrderBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 获取实名制配置
     */
    public static void realnameConfig(final CallBack callBack, String type) {
        // The token is read from SpUtils with an empty-string default, so with no stored token an
        // empty access_token is signed and sent rather than a null one.
        HashMap<String, Object> param = new HashMap<>();
        param.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        param.put(TYPE, type);
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/idAuth/config").addParam(param);
        request.execute(new JsonCallback<RealnameConfigBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<RealnameConfigBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<RealnameConfigBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });

            }
        });
    }

    /**
     * 获取实名制信息
     */
    public static void getRealnameInfo(final CallBack callBack) {
        // Token and user name both come from SDKManager's last login state, so this needs a prior
        // login just like getUserInfo.
        HashMap<String, Object> param = new HashMap<>();

        param.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());
        param.put(UNAME, SDKManager.getInstance().getLastUinfo().uname);

        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/idAuth/info").addParam(param);
        request.execute(new JsonCallback<RealnameInfoBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<RealnameInfoBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<RealnameInfoBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 实名制认证
     */
    public static void checkIdCard(final CallBack callBack, String real_name, String id_number) {
        // The real name and ID number are sent as top-level fields alongside the stored token and
        // the last user name, and all of them feed the sign.
        HashMap<String, Object> param = new HashMap<>();
        param.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        param.put(UNAME, SDKManager.getInstance().getLastUinfo().uname);
        param.put(REAL_NAME, real_name);
        param.put(ID_NUMBER, id_number);
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/idCard/bind").addParam(param);
        request.execute(new JsonCallback<RealnameInfoBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<RealnameInfoBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<RealnameInfoBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 设备上报
     */
    public static void deviceLog() {
        // The listener is read once, when the request starts, so a listener set afterwards is not
        // notified for this call.
        final IInitListener iInitListener = SDKManager.getInstance().getiInitListener();
        HashMap<String, Object> param = new HashMap<>();
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(P_MID, MZSDKConfig.getXhPMid());
        param.put(MID, MZSDKConfig.getXhMid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(OS, android);
        param.put(IDFA, DeviceUtil.getDeviceID());
        // Besides the usual ids, the report carries the package name, SDK version and screen width
        // and height in pixels (wpi, hpi), plus device brand, model and OS release.
        param.put("package_name", DeviceUtil.getPackageName());
        // The version here comes from SDKConstants, while init sends MZSDKConfig.SDK_VERSION, so
        // the two reports can differ if those constants diverge.
        param.put("sdk_ver", SDKConstants.SDK_VERSION);
        param.put("wpi", PixUtils.getScreenWidth());
        param.put("hpi", PixUtils.getScreenHeight());
        param.put("device_brand", DeviceUtil.getPhoneBrand());
        param.put("device_model", DeviceUtil.getPhoneModel());
        param.put("os_ver", DeviceUtil.getVersionRelease());
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/log/device").addParam(param);
        request.execute(new JsonCallback<BaseBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                // body is logged before the Handler hop, so the log appears on the delivering
                // thread.
                LogUtil.d("deviceLog: " + response.body.toString());
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The init listener is told success only when this report returns the
                        // success code; any other code reports failure with the server's msg. Init
                        // completion therefore depends on this call.
                        if (response.body.code == SDKConstants.Codes.success) {//表示上报成功
                            LogUtil.openLog("Equipment information reported successfully！ ");
                            if (iInitListener != null) {
                                iInitListener.onInitSuccess();
                            }
                        } else {
                            if (iInitListener != null) {
                                iInitListener.onInitFailed(response.body.msg);
                            }
                        }
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (iInitListener != null) {
                            // Transport failures report an empty message; a null listener is
                            // skipped on both paths.
                            iInitListener.onInitFailed("");
                        }
                    }
                });
            }
        });
    }

    /**
     * 角色上报
     */
    public static void roleLog(final CallBack callBack, String role_info, String action) {
        // The token is read from SpUtils, as in realnameConfig, not from SDKManager.
        HashMap<String, Object> param = new HashMap<>();
        param.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(MID, MZSDKConfig.getXhMid());
        param.put(P_MID, MZSDKConfig.getXhPMid());
        param.put(OS, android);
        param.put(IDFA, DeviceUtil.getDeviceID());
        param.put(TM, System.currentTimeMillis() / 1000);
        // The single-argument URLEncoder.encode uses the platform default charset, and spaces
        // become '+', e.g. "a b" becomes "a+b". The encoded form, not the raw text, is what gets
        // signed.
        param.put(ROLE_INFO, URLEncoder.encode(role_info));
        // action is forwarded as given and is part of the signed content.
        param.put(ACTION, action);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/log/role").addParam(param);
        request.execute(new JsonCallback<BaseBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<BaseBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<BaseBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 实名制验证心跳包
     */
    public static void durationStatistics(final CallBack callBack, final String uname) {
        // UNAME is taken from SDKManager's last Uinfo, and the token from SpUtils.
        HashMap<String, Object> param = new HashMap<>();
        param.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        param.put(UNAME, SDKManager.getInstance().getLastUinfo().uname);
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);

        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        // The server's DurationBean reply is passed through unchanged; any scheduling of repeated
        // pings happens in the caller.
        Request request = ApiService.post("/api/sdk/com/idCard/ping").addParam(param);
        request.execute(new JsonCallback<DurationBean>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<DurationBean> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<DurationBean> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * 检查账号是否已经实名制，心跳包设置
     */
    public static void idAuthPing(final CallBack callBack) {
        // Sends the same token, user name, pid, gid and tm as durationStatistics, but to the
        // idAuth ping path, parsed as IdAuthPing.
        HashMap<String, Object> param = new HashMap<>();
        param.put(ACCESS_TOKEN, SpUtils.getValue(SDKConstants.token, ""));
        param.put(UNAME, SDKManager.getInstance().getLastUinfo().uname);
        param.put(PID, MZSDKConfig.getXhPid());
        param.put(GID, MZSDKConfig.getXhGid());
        param.put(TM, System.currentTimeMillis() / 1000);
        param.put(SIGN, HttpsParam.encodeMd5Parameter(param, MZSDKConfig.getXhGameKey()));
        Request request = ApiService.post("/api/sdk/com/idAuth/ping").addParam(param);
        request.execute(new JsonCallback<IdAuthPing>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onSuccess(final ApiResponse<IdAuthPing> response) {
                super.onSuccess(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(response.body);
                    }
                });
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onError(final ApiResponse<IdAuthPing> response) {
                super.onError(response);
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(response.message);
                    }
                });
            }
        });
    }

    /**
     * Blocking call: it runs the request on the calling thread, so Android rejects it on the main
     * thread. The file name is appended without encoding, so base B and "a.png" request
     * "B/show?fileName=a.png". The body bytes are returned whatever the status code.
     */
    public static byte[] downloadImage(String url, String imagePath) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder().
                url(url + "/show?fileName=" + imagePath).
                build();
        Response response = okHttpClient.newCall(request).execute();
        return response.body().bytes();
    }

    /**
     * Okhttp 异步下载，先写入临时文件，完成后重命名
     */
    public static void okHttpDownloadFile(String url, String filePath, String fileName, final CallBack callBack) {
        // The download goes to fileName plus ".ysy" first, e.g. "a.png" is written as "a.png.ysy".
        // It is renamed to the final name only after the whole body is written, so a file under
        // the final name was fully written.
        final File incompleteFile = new File(filePath, fileName + ".ysy");
        final File completeFile = new File(filePath, fileName);
        // Failure to create the temporary file is only printed. Okio.sink opens the file again
        // later anyway, and that open is where a missing directory would surface.
        if (!incompleteFile.exists()) {
            try {
                incompleteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        // enqueue runs the request asynchronously, and both callbacks run on OkHttp's own thread.
        // Unlike the other methods here, CallBack is not moved to the UI thread.
        new OkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure the temporary file is removed so no partial ".ysy"
                        // file is left behind.
                        incompleteFile.delete();
                        callBack.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Opening the sink truncates the temporary file, so bytes from an earlier
                        // attempt are discarded.
                        Sink sink = Okio.sink(incompleteFile);
                        BufferedSink bufferedSink = Okio.buffer(sink);
                        try {
                            // A non-2xx status is turned into an IOException so that it takes the
                            // same delete-and-report path as a write failure.
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            bufferedSink.writeAll(response.body().source());
                            bufferedSink.close();
                            // renameTo returns false rather than throwing, so its result is turned
                            // into an IOException. The temporary file is then deleted in the catch
                            // block.
                            if (!incompleteFile.renameTo(completeFile)) {
                                throw new IOException("重命名失败：" + completeFile);
                            }
                            callBack.onSuccess(response.body().string());
                        } catch (IOException e) {
                            incompleteFile.delete();
                            callBack.onError(e.getMessage());
                        } finally {
                            // The sink may already be closed on the success path; a second close
                            // on an Okio buffered sink has no effect. The response is closed on
                            // every path to release the connection.
                            if (bufferedSink != null) {
                                bufferedSink.close();
                            }
                            response.close();
                        }
                    }
                });
    }
}
