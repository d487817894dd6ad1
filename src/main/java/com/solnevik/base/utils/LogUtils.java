/*
 * Thin wrappers over android.util.Log that drop all output when a single process-wide flag is off;
 * the one-argument forms use the SolnevikSDK tag.
 */
package com.solnevik.base.utils;

import android.util.Log;

/**
 * SDK日志输出，可通过 setLogEnable 开关
 */
public class LogUtils {

    private static final String TAG = "SolnevikSDK";

    /**
     * On by default; it is static, so one setLogEnable call affects every caller.
     */
    private static boolean logEnable = true;

    /**
     * 日志开关
     */
    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (logEnable) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logEnable) Log.i(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (logEnable) Log.e(tag, msg);
    }
}
