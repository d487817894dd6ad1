// Stand-in for Reyun TrackingIO: records each call as "method:args" in Tracking.calls.
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * This stub only records calls, while TrackingIO reports them to its servers.
 */
public class Tracking {

    public static final List<String> calls = new ArrayList<>();

    private static void record(String method, Object... args) {
        calls.add(method + ":" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(",")));
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("initWithKeyAndChannelId", appKey, channelId);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness", accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("setPayment", transactionId, paymentType, currencyType, currencyAmount);
    }

    public static void setOrder(String orderId, String orderName, float orderAmount) {
        record("setOrder", orderId, orderName, orderAmount);
    }
}
