/*
 * Payment outcome; success and failure both carry a message and the order number.
 */
package com.mz.libcommon.listener;

/**
 * 描述：支付结果回调
 */
public interface IPayListener {
    void onSuccess(String msg, String orderNo);

    void onFailed(String msg, String orderNo);
}
