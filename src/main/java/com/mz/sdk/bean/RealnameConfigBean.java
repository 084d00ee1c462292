/*
 * Real-name rules under data: need_auth, enter_game and heartbeat flags, an int delay and a
 * message.
 */
package com.mz.sdk.bean;

/** 描述：实名制配置 */
public class RealnameConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean need_auth;
        public boolean enter_game;
        public boolean heartbeat;
        public int delay;
        public String msg;
    }
}
