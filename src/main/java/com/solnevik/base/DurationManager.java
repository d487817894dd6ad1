/*
 * Tracks play-time and spending limits for the current user, all in static fields. init copies the
 * user's flags and limits from a UserStateBean. start either shows a notice at once, when the hour
 * limit is set, or runs a countdown. The countdown keeps its remaining seconds in overTime.
 * onPause saves that value with a timestamp, and onResume restarts the countdown from it. When the
 * countdown ends, showMsgDialog opens VerifiedActivity with a screen type chosen by the real-name
 * flag.
 */
package com.solnevik.base;

import android.os.CountDownTimer;
import android.util.Log;

import com.solnevik.base.http.bean.UserStateBean;
import com.solnevik.base.utils.SPUtils;

import java.util.TimeZone;

/**
 * 实名认证/防沉迷模块
 */
public class DurationManager {
    public static long timelimitSeconds;
    public static int moneylimit;
    public static boolean isadult, isallowjump, issysopen, islimithour, isrealname, canbuy;
    static CountDownTimer countDownTimer;
    static UserStateBean mState;

    /**
     * @param state 用户的防沉迷/实名状态
     */
    public static void init(UserStateBean state) {
        mState = state;
        isadult = state.isIsadult();
        isrealname = state.isIsrealname();
        canbuy = state.isCanbuy();
        isallowjump = state.isIsallowjump();
        issysopen = state.isIssysopen();
        islimithour = state.isIslimithour();
        moneylimit = state.getMoneylimit();
        timelimitSeconds = state.getTimelimitSeconds();
        // Stops any countdown left running when the system is off or the user is an adult.
        syncState();
    }

    /**
     * 防沉迷关闭或已成年时停止计时
     */
    public static void syncState() {
        // The timer is cancelled but not set to null, so later calls cancel it again with no
        // effect.
        if (!issysopen || isadult)
            if (countDownTimer != null)
                countDownTimer.cancel();
    }


    public static void start() {
        // Does nothing unless time limits apply, as decided by isEnableTime.
        if (isEnableTime())
            if (islimithour) {
                showMsgDialog();
            } else {
                refreshTime();
            }
    }

    public static void showMsgDialog() {
        syncState();
        // A verified user gets the time-limit notice (type 2); an unverified user gets the
        // verification prompt (type 0).
        if (isrealname) VerifiedActivity.jumpHintTime(ApiManager.mActivity);
        else VerifiedActivity.jump(ApiManager.mActivity);
    }

    public static void showMsgDialog(String msg) {
        syncState();
        // A verified user gets the payment-limit notice (type 1); otherwise the verification
        // prompt.
        if (isrealname) VerifiedActivity.jumpHint(ApiManager.mActivity);
        else VerifiedActivity.jump(ApiManager.mActivity);
    }

    public static int overTime;

    public static void refreshTime() {
        // The start value is chosen in order: the full limit, then the saved remaining time if the
        // last pause was on the same local day, then a positive in-memory overTime. Example: limit
        // 3600, 1200 saved earlier today, overTime 0, so the countdown runs 1200 s.
        long time = timelimitSeconds;
        if (isSameDay(System.currentTimeMillis(), SPUtils.getInstance().getLong(LAST_GAME_TIME), TimeZone.getDefault()))
            time = SPUtils.getInstance().getInt(OVERTIME);
        if (overTime > 0) time = overTime;
        if (time < 0) return;
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Ticks every 30 s, so overTime, and the value onPause saves, can be up to 30 s above the
        // true remaining time.
        countDownTimer = new CountDownTimer(time * 1000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                Log.e("TAG", "seconds remaining: " + time);
                overTime = (int) time;
            }

            @Override
            public void onFinish() {
                Log.e("TAG", "done!");
                // Cleared so that onResume and the next refreshTime do not restart from an old
                // count.
                overTime = 0;
                showMsgDialog();
            }
        }.start();
    }


    private static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    /**
     * Gaps of 24 h or more fail at once; shorter gaps still need the same local day number, so
     * 23:00 and 01:00 give false.
     */
    public static boolean isSameDay(long t0, long t1, TimeZone zone) {
        // 判断时间跨度是否超过一天
        if (t0 - t1 >= MILLIS_IN_DAY || t0 - t1 <= -MILLIS_IN_DAY) {
            return false;
        }
        // 将两个时间转换为目标时区的天数
        return millis2Days(t0, zone) == millis2Days(t1, zone);
    }

    private static long millis2Days(final long millis, TimeZone zone) {
        // Adds the zone offset before the whole-day division, so days break at local midnight.
        // Example: with UTC+8 the offset is 28,800,000 ms.
        return (millis + zone.getOffset(millis)) / MILLIS_IN_DAY;
    }

    private static final String OVERTIME = "OVERTIME", LAST_GAME_TIME = "LAST_GAME_TIME";


    public static boolean isEnableTime() {
        if (!issysopen) return false;
        return !isadult;
    }

    /**
     * Allowed when the system is off or the user is an adult. Otherwise canbuy must be true and
     * the price must fit the limit, with -1 meaning no cap. Example: p=50 passes with limit 50 and
     * fails with limit 30.
     */
    public static boolean isEnableBuy(double p) {
        if (!issysopen) return true;
        if (isadult) return true;
        return canbuy && (p <= moneylimit || moneylimit == -1);
    }

    public static void onResume() {
        if (isEnableTime()) {
            // Restarts only a countdown that was in progress, either in memory or saved.
            if (overTime > 0 || SPUtils.getInstance().getInt(OVERTIME) > 0) refreshTime();
        }
    }

    public static void onPause() {
        // State is saved only once a timer exists. The timestamp lets refreshTime judge whether
        // the saved seconds belong to today.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            SPUtils.getInstance().put(OVERTIME, overTime);
            SPUtils.getInstance().put(LAST_GAME_TIME, System.currentTimeMillis());
        }
    }
}
