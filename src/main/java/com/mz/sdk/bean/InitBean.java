/*
 * Init reply nested as data.url.privacy and data.common.device. The privacy block holds an alert
 * flag, a title, content and a link, and common.device is a single string.
 */
package com.mz.sdk.bean;

/** 描述：SDK初始化返回 */
public class InitBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public UrlBean url;
        public CommonBean common;
    }

    public static class UrlBean {
        public PrivacyDTO privacy;
    }

    public static class CommonBean {
        public String device;
    }

    public static class PrivacyDTO {
        public boolean is_alert;
        public String title;
        public String content;
        public String url;
    }
}
