// Stand-in for Umeng's UMGameAgent: records the game calls in UMConfigure.calls.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Each method only records its arguments here, while Umeng's game agent reports them as analytics
 * events.
 */
public class UMGameAgent {

    public static void init(Context context) {
        UMConfigure.record("UMGameAgent.init");
    }

    public static void startLevel(String level) {
        UMConfigure.record("startLevel", level);
    }

    public static void finishLevel(String level) {
        UMConfigure.record("finishLevel", level);
    }

    public static void failLevel(String level) {
        UMConfigure.record("failLevel", level);
    }

    public static void buy(String item, int amount, double price) {
        UMConfigure.record("buy", item, amount, price);
    }

    public static void pay(double cash, double coin, int source) {
        UMConfigure.record("pay", cash, coin, source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        UMConfigure.record("pay", cash, item, amount, price, source);
    }

    public static void use(String item, int amount, double price) {
        UMConfigure.record("use", item, amount, price);
    }

    public static void bonus(double coin, int source) {
        UMConfigure.record("bonus", coin, source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        UMConfigure.record("bonus", item, amount, price, source);
    }
}
