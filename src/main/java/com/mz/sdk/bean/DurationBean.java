/*
 * Heartbeat reply with an enter_game flag and a msg of its own under data, separate from
 * BaseBean.msg.
 */
package com.mz.sdk.bean;

/** 描述：在线时长心跳返回 */
public class DurationBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean enter_game;
        public String msg;
    }
}
