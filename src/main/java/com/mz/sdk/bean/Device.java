/*
 * Plain holder for a device id and an IP address, with no logic.
 */
package com.mz.sdk.bean;

/** 描述：本次初始化的设备信息 */
public class Device {
    public String device_id;
    public String ip;
}
