/*
 * Scrolling notice reply: a state int, a link and text content nested under data.
 */
package com.mz.sdk.bean;

/** 描述：退出游戏滚屏公告 */
public class ScrollingNewsBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int state;
        public String url;
        public String content;
    }
}
