/*
 * Debounces clicks: true only when over 500 ms passed since the last accepted click, which then
 * becomes the new reference time.
 */
package com.mividor.androidsdk;

public class UAUtil {
    private static long lastClickTime;
    private static final long TIME_INTERVAL = 500L;

    public static boolean isClickAvaliable() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > TIME_INTERVAL) {
            lastClickTime = nowTime;
            return true;
        }
        return false;
    }
}
