// Stand-in for Umeng: records each call of UMConfigure, MobclickAgent and UMGameAgent as "method:args" in UMConfigure.calls.
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static final List<String> calls = new ArrayList<>();

    public static void record(String method, Object... args) {
        calls.add(method + ":" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(",")));
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init", appKey, channel, deviceType, pushSecret);
    }
}
