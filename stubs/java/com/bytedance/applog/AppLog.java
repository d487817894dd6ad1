// Stand-in for ByteDance AppLog: records each call of AppLog and GameReportHelper as "method:args" in AppLog.calls.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Only records calls here; the real AppLog uploads them as analytics data.
 */
public class AppLog {

    public static final List<String> calls = new ArrayList<>();

    static void record(String method, Object... args) {
        calls.add(method + ":" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(",")));
    }

    public static void init(Context context, InitConfig config) {
        record("init", config.appId, config.channel);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }
}
