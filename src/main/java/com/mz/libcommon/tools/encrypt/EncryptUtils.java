/*
 * Reversible string transform. encodeString XORs the UTF-8 bytes with the repeating key bytes and
 * then Base64-encodes them, and decodeString reverses those steps, since XOR with the same key
 * twice restores the input. Null or empty text returns "".
 */
package com.mz.libcommon.tools.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 描述：字符串加解密，UTF-8字节与密钥循环异或后做Base64编码
 */
public class EncryptUtils {

    public static String encodeString(String text, String key) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), key));
    }

    public static String decodeString(String text, String key) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return new String(xor(Base64.getDecoder().decode(text), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            // Key bytes repeat by index modulo their length: a 3-byte key covers 5 data bytes with
            // key bytes 0,1,2,0,1. An empty key makes the modulo divide by zero and throw
            // ArithmeticException.
            data[i] ^= k[i % k.length];
        }
        return data;
    }
}
