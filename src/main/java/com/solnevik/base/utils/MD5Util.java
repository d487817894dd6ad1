/*
 * String helpers: an MD5 hex digest, joining a list with a separator, random alphanumeric strings,
 * and decryption handed to DataUtil.
 */
package com.solnevik.base.utils;

import com.solnevik.pangle.utils.DataUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

/**
 * 签名与解密工具
 */
public class MD5Util {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 32位小写MD5
     */
    public static String MD5(String str) {
        try {
            // Hashes the UTF-8 bytes, so the same text gives the same digest on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask makes a negative byte unsigned and %02x pads to two digits, so -1
                // becomes "ff" and 10 becomes "0a". The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is among the algorithms every Java platform must provide, so this path is not
            // expected to run.
            throw new RuntimeException(e);
        }
    }

    public static String getMD5String(String str) {
        return MD5(str);
    }

    /**
     * 用分隔符拼接列表，如 a&b&c
     */
    public static String listToString(List<String> list, char separator) {
        StringBuilder sb = new StringBuilder();
        // An empty list gives "", and the separator goes only between items.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getRandomString(int length) {
        // A length of zero or less gives "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * DES解密服务器返回的数据
     */
    public static String decrypt(String key, String data) {
        // Key and data are passed through unchanged.
        return DataUtil.decrypt(key, data);
    }
}
