/*
 * Runs when a scheduled alarm fires. It reads the id, title and content that
 * LocalNotificationHelper.Scheduler put into the intent extras and shows them as an
 * auto-cancelling notification posted under that id, so the helper's cancel(id) can remove it
 * later.
 */
package com.solnevik.base.notification.local.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 定时到达后发出本地通知
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    /**
     * Package-private so the helper writes the extras under the same keys.
     */
    static final String EXTRA_ID = "id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";

    private static final String CHANNEL_ID = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 if the id extra is missing.
        int id = intent.getIntExtra(EXTRA_ID, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8.0 and later need a channel; creating a channel that already exists does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_CONTENT))
                .setAutoCancel(true);
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(id, builder.build());
    }
}
