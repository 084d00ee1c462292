/*
 * Reply that carries a single user name in data.uname.
 */
package com.mz.sdk.bean;

/** 描述：随机账号 */
public class RandomAccountBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String uname;
    }
}
