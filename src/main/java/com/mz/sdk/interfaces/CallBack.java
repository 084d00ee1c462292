/*
 * Async result callback: onSuccess receives the parsed reply and onError receives a message.
 */
package com.mz.sdk.interfaces;

/** 描述：SDK接口的通用回调 */
public interface CallBack<T> {
    void onSuccess(T response);

    void onError(String msg);
}
