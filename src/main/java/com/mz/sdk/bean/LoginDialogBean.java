/*
 * Post-login popup reply: state and back ints plus a URL, nested under data.
 */
package com.mz.sdk.bean;

/** 描述：登录后弹窗广告 */
public class LoginDialogBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int state;
        public String url;
        public int back;
    }
}
