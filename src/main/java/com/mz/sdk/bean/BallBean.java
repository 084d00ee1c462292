/*
 * Floating-ball image settings: full, left and right image fields nested under data.
 */
package com.mz.sdk.bean;

/** 描述：悬浮球图片配置 */
public class BallBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String full_img;
        public String left_img;
        public String right_img;
    }
}
