/*
 * Real-name result under data: verified and adult flags plus the real name.
 */
package com.mz.sdk.bean;

/** 描述：实名信息 */
public class RealnameInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean is_realname;
        public boolean is_adult;
        public String real_name;
    }
}
