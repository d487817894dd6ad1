/*
 * Schedules and cancels local notifications. Scheduler builds a broadcast PendingIntent to
 * LocalNotificationReceiver keyed by the notification id and arms an RTC_WAKEUP alarm with it. It
 * also adds the id to a comma-joined set saved through SPUtils. cancel rebuilds the same
 * PendingIntent from the id, cancels the alarm, removes any shown notification and drops the id
 * from the set; cancelAll walks that set. All work uses ApiManager's application context, so
 * ApiManager must have a context before any call.
 */
package com.solnevik.base.notification.local.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solnevik.base.ApiManager;
import com.solnevik.base.notification.local.entities.LocalNotification;
import com.solnevik.base.utils.LogUtils;
import com.solnevik.base.utils.SPUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地通知：用AlarmManager定时，到时由LocalNotificationReceiver发出通知
 */
public class LocalNotificationHelper {

    private static final String TAG = "LocalNotificationHelper";

    //已定时的通知ID，存在SPUtils中，进程重启后仍可取消
    private static final String SCHEDULED_IDS = "LOCAL_NOTIFICATION_IDS";

    /**
     * Splits the saved comma-joined string into a fresh mutable set on each call, so callers may
     * change the set freely.
     */
    private static Set<String> scheduledIds() {
        return new HashSet<>(Arrays.asList(TextUtils.split(SPUtils.getInstance().getString(SCHEDULED_IDS), ",")));
    }

    private static void saveScheduledIds(Set<String> ids) {
        SPUtils.getInstance().put(SCHEDULED_IDS, TextUtils.join(",", ids));
    }

    public static class Scheduler {

        private final LocalNotification notification;
        /**
         * Defaults to 0, which sets the trigger time to now, and an alarm whose time has already
         * passed fires at once.
         */
        private long triggerDelay;

        public Scheduler(int id, String content) {
            notification = new LocalNotification(id, content);
        }

        public Scheduler setTextTitle(String title) {
            notification.setTitle(title);
            return this;
        }

        /**
         * @param triggerDelay 延迟毫秒数
         */
        public Scheduler setTriggerDelay(long triggerDelay) {
            this.triggerDelay = triggerDelay;
            return this;
        }

        public void schedule() {
            Context context = getContext();
            // Example: a delay of 60000 set at 1,000,000 ms gives a trigger time of 1,060,000 ms.
            notification.setTriggerTime(System.currentTimeMillis() + triggerDelay);
            Intent intent = new Intent(context, LocalNotificationReceiver.class);
            intent.putExtra(LocalNotificationReceiver.EXTRA_ID, notification.getId());
            intent.putExtra(LocalNotificationReceiver.EXTRA_TITLE, notification.getTitle());
            intent.putExtra(LocalNotificationReceiver.EXTRA_CONTENT, notification.getContent());
            // The id is the request code, so each id gets its own PendingIntent. Scheduling the
            // same id again matches the earlier PendingIntent: FLAG_UPDATE_CURRENT refreshes its
            // extras and set() replaces its alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, notification.getTriggerTime(), pendingIntent);
            Set<String> ids = scheduledIds();
            ids.add(String.valueOf(notification.getId()));
            // Ids are kept in a set of strings, so scheduling the same id twice leaves one entry.
            saveScheduledIds(ids);
            LogUtils.d(TAG, "定时通知 id:" + notification.getId() + " time:" + notification.getTriggerTime());
        }
    }

    /**
     * 取消通知（定时和已发出的）
     */
    public static void cancel(int id) {
        Context context = getContext();
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        // PendingIntent matching ignores extras, so an intent with only the component and the same
        // request code finds the one schedule() made.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also removes the notification if the receiver has already shown it.
        notificationManager.cancel(id);
        Set<String> ids = scheduledIds();
        ids.remove(String.valueOf(id));
        saveScheduledIds(ids);
    }

    /**
     * 取消所有通知
     */
    public static void cancelAll() {
        // Iterates the copy returned by scheduledIds, so cancel rewriting the saved set does not
        // disturb the loop.
        for (String id : scheduledIds()) {
            cancel(Integer.parseInt(id));
        }
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification the app is showing, including ones not in the saved set.
        notificationManager.cancelAll();
    }

    private static Context getContext() {
        return ApiManager.getContext().getApplicationContext();
    }
}
