/*
 * Real-name flag plus heartbeat settings, a boolean switch and an int delay, nested under data.
 */
package com.mz.sdk.bean;

/** 描述：实名状态与心跳设置 */
public class IdAuthPing extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean is_realname;
        public boolean heartbeat;
        public int delay;
    }
}
