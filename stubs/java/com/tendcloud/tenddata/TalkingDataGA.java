// Stand-in for TalkingData: records each call of TalkingDataGA, TDGAAccount and TDGAVirtualCurrency as "method:args" in TalkingDataGA.calls.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Only records calls here; TalkingData sends them as analytics data.
 */
public class TalkingDataGA {

    public static final List<String> calls = new ArrayList<>();

    static void record(String method, Object... args) {
        calls.add(method + ":" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(",")));
    }

    public static void init(Context context, String appId, String channel) {
        record("init", appId, channel);
    }

    public static void onEvent(String eventId, Map<String, Object> map) {
        record("onEvent", eventId, map);
    }
}
