/*
 * Contract for a statistics backend: application setup, account login and register events, payment
 * start and completion, named events, button and interface events, and activity lifecycle hooks,
 * each reported with the values given.
 */
package com.mz.libcommon.base;

import android.content.Context;
import android.os.Bundle;

public interface IStatistics {
    public void initOnApplication(Context context);

    public void setLoginSuccessBusiness(String uid);

    public void setRegisterWithAccountID(String uid);

    /**
     * setPaymentStart and setPayment take the same fields; the amount is a float value for the
     * order.
     */
    public void setPaymentStart(String orderId, String goodsName, String channelId, float amount);

    public void setPayment(String orderId, String goodsName, String channelId, float amount);

    public void setEvent(String eventName);

    public void exitSdk();

    public void onLoginBtn(String uid);

    public void onRegisterBtn(String uid);

    public void onLoginInter(String uid);

    public void onRegisterInter(String uid);

    public void onDestroy(Context context);

    public void onPause(Context context);

    public void onResume(Context context);

    /**
     * Unlike the other lifecycle hooks, onCreate receives only the Bundle and no Context.
     */
    public void onCreate(Bundle savedInstanceState);

    public void onStart(Context context);

    public void onRestart(Context context);

    public void onStop(Context context);

    public void onDeviceSuccessfully(Context context);

    public void initWithKeyAndChannelId(Context context, String uid, String channelId);
}
