/*
 * Request reads this class's type argument by reflection to pick the parse type, so callers pass a
 * concrete subclass such as new JsonCallback<LoginBean>(){}; the defaults only log.
 */
package com.mz.libnetwork;

import android.util.Log;

/** 描述：请求回调，类型参数即返回数据的类型 */
public abstract class JsonCallback<T> {
    private static final String TAG = "MZSDK";

    public void onSuccess(ApiResponse<T> response) {
        Log.d(TAG, "请求成功 status=" + response.status);
    }

    public void onError(ApiResponse<T> response) {
        Log.d(TAG, "请求失败 status=" + response.status + " message=" + response.message);
    }
}
