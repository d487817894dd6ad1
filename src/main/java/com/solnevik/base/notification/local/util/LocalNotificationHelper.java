package com.solnevik.base.notification.local.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solnevik.base.ApiManager;
import com.solnevik.base.notification.local.entities.LocalNotification;
import com.solnevik.base.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地通知：用AlarmManager定时，到时由LocalNotificationReceiver发出通知
 */
public class LocalNotificationHelper {

    private static final String TAG = "LocalNotificationHelper";

    //已定时的通知ID
    private static final Set<Integer> scheduledIds = new HashSet<>();

    public static class Scheduler {

        private final LocalNotification notification;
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
            notification.setTriggerTime(System.currentTimeMillis() + triggerDelay);
            Intent intent = new Intent(context, LocalNotificationReceiver.class);
            intent.putExtra(LocalNotificationReceiver.EXTRA_ID, notification.getId());
            intent.putExtra(LocalNotificationReceiver.EXTRA_TITLE, notification.getTitle());
            intent.putExtra(LocalNotificationReceiver.EXTRA_CONTENT, notification.getContent());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, notification.getTriggerTime(), pendingIntent);
            scheduledIds.add(notification.getId());
            LogUtils.d(TAG, "定时通知 id:" + notification.getId() + " time:" + notification.getTriggerTime());
        }
    }

    /**
     * 取消通知（定时和已发出的）
     */
    public static void cancel(int id) {
        Context context = getContext();
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
        scheduledIds.remove(id);
    }

    /**
     * 取消所有通知
     */
    public static void cancelAll() {
        for (Integer id : new HashSet<>(scheduledIds)) {
            cancel(id);
        }
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private static Context getContext() {
        return ApiManager.getContext().getApplicationContext();
    }
}
