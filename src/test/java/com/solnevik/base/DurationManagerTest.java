/*
 * Checks DurationManager's purchase and play-time rules, and its calendar-day comparison, using
 * user states parsed from JSON through a shared helper. The cases switch the system flag,
 * adulthood, the canbuy flag and the money limit one at a time, so each assertion isolates one
 * branch. Each case reloads the state with state() before asserting, so it does not depend on the
 * case before it.
 */
package com.solnevik.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.solnevik.base.http.bean.UserStateBean;

import org.junit.Test;

import java.util.TimeZone;

public class DurationManagerTest {

    /**
     * Parses the JSON into a UserStateBean and passes it to DurationManager.init; keys left out of
     * the JSON are simply not set by the parse.
     */
    private static void state(String json) {
        DurationManager.init(JSON.parseObject(json, UserStateBean.class));
    }

    // purchase limit: off, adult, within/over moneylimit, -1 unlimited, canbuy off
    @Test
    public void isEnableBuy() {
        state("{\"issysopen\":false}");
        assertTrue(DurationManager.isEnableBuy(1000));
        state("{\"issysopen\":true,\"isadult\":true}");
        assertTrue(DurationManager.isEnableBuy(1000));
        state("{\"issysopen\":true,\"canbuy\":true,\"moneylimit\":50}");
        assertTrue(DurationManager.isEnableBuy(50));
        // 50.5 exceeds the limit of 50 by half a unit, so an amount of exactly 50 passes and
        // anything above it is refused.
        assertFalse(DurationManager.isEnableBuy(50.5));
        state("{\"issysopen\":true,\"canbuy\":true,\"moneylimit\":-1}");
        assertTrue(DurationManager.isEnableBuy(1000));
        state("{\"issysopen\":true,\"canbuy\":false,\"moneylimit\":50}");
        assertFalse(DurationManager.isEnableBuy(1));
    }

    // time limit applies only to minors with the system on
    @Test
    public void isEnableTime() {
        state("{\"issysopen\":false}");
        assertFalse(DurationManager.isEnableTime());
        state("{\"issysopen\":true,\"isadult\":true}");
        assertFalse(DurationManager.isEnableTime());
        // No isadult key here, so the user counts as a minor and the limit applies.
        state("{\"issysopen\":true}");
        assertTrue(DurationManager.isEnableTime());
    }

    // same day in the given zone; the next day or more than 24 h apart is not
    @Test
    public void isSameDay() {
        TimeZone zone = TimeZone.getTimeZone("GMT+8");
        long midnight = 1704038400000L; // 2024-01-01 00:00 GMT+8
        long hour = 3600000L;
        assertTrue(DurationManager.isSameDay(midnight + hour, midnight + 23 * hour, zone));
        // One hour before midnight is the previous calendar day in GMT+8, although the two times
        // are only two hours apart.
        assertFalse(DurationManager.isSameDay(midnight + hour, midnight - hour, zone));
        // 25 hours after midnight is 01:00 the next day, 24 hours after the other time, so it is
        // not the same day.
        assertFalse(DurationManager.isSameDay(midnight + 25 * hour, midnight + hour, zone));
    }
}
