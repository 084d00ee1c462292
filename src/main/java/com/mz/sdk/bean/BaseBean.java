/*
 * Common code and msg fields that the response beans extend; toString prints only these two, not
 * any subclass data.
 */
package com.mz.sdk.bean;

/** 描述：服务器返回的公共结构 */
public class BaseBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseBean{code=" + code + ", msg='" + msg + "'}";
    }
}
