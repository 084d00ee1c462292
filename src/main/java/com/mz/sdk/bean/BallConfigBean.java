/*
 * Floating-ball button setting: an int state and a URL nested under data.
 */
package com.mz.sdk.bean;

/** 描述：悬浮球按钮设置 */
public class BallConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int state;
        public String url;
    }
}
