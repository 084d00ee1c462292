/*
 * Wraps a user-info server reply: the code and msg fields from BaseBean plus the SdkUserInfo
 * payload in data.
 */
package com.mz.sdk.bean;

/** 描述：用户信息返回 */
public class UserInfoBean extends BaseBean {
    public SdkUserInfo data;
}
