/*
 * Order query reply whose only data field is the int play flag.
 */
package com.mz.sdk.bean;

/** 描述：订单查询返回，play为1已支付、0未支付 */
public class CheckOrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int play;
    }
}
