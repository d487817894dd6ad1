// Stand-in for Umeng's MobclickAgent: records the calls in UMConfigure.calls.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Only records calls; Umeng would upload them.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        UMConfigure.record("onEvent", eventId, map);
    }

    public static void onResume(Context context) {
        UMConfigure.record("onResume");
    }

    public static void onPause(Context context) {
        UMConfigure.record("onPause");
    }
}
