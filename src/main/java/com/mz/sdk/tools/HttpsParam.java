/*
 * Adds the common request fields to a parameter map and signs it with MD5. initHttpParams modifies
 * and returns the caller's map: it adds the ids from MZSDKConfig, os, the device id and the
 * current time in seconds. It then computes sign over every entry, including the caller's own
 * entries, and stores sign last.
 */
package com.mz.sdk.tools;

import com.mz.libcommon.tools.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** 描述：请求参数的公共字段与签名 */
public class HttpsParam {

    public static String encodeMd5Parameter(HashMap<String, Object> map, String key) {
        // Sorting by key makes the signature independent of HashMap order, and dropping sign keeps
        // an old signature out of its own hash. For example, {pid=1, gid=2} becomes "gid=2&pid=1".
        TreeMap<String, Object> sorted = new TreeMap<>(map);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The key is appended straight after the last pair, with no separator.
        sb.append(key);
        return encryptionMd5(sb.toString());
    }

    public static String encryptionMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so 16 bytes give 32 characters;
                // masking with 0xff prints the byte -1 as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MessageDigest implementations must support MD5, so this branch is not expected in
            // practice.
            throw new RuntimeException(e);
        }
    }

    public static HashMap<String, Object> initHttpParams(HashMap<String, Object> map) {
        map.put("pid", MZSDKConfig.getXhPid());
        map.put("gid", MZSDKConfig.getXhGid());
        map.put("mid", MZSDKConfig.getXhMid());
        map.put("p_mid", MZSDKConfig.getXhPMid());
        map.put("os", "android");
        map.put("idfa", DeviceUtil.getDeviceID());
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        map.put("tm", System.currentTimeMillis() / 1000);
        // The signature is computed only after every other field is in the map.
        map.put("sign", encodeMd5Parameter(map, MZSDKConfig.getXhGameKey()));
        return map;
    }

    public static HashMap<String, Object> packHttpParams(HashMap<String, Object> map) {
        return initHttpParams(map);
    }
}
