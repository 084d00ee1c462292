/*
 * Top message reply: a state int, a link and text content nested under data.
 */
package com.mz.sdk.bean;

/** 描述：顶部滚动消息 */
public class TopMsg extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int state;
        public String url;
        public String content;
    }
}
