/*
 * Order creation reply: the SDK order number and a payment URL under data.
 */
package com.mz.sdk.bean;

/** 描述：下单返回 */
public class OrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String my_order_no;
        public String pay_url;
    }
}
