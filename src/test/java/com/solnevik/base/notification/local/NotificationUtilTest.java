/*
 * Checks NotificationUtil's alarm-based local notifications with Robolectric's alarm and
 * notification shadows. Scheduling sets an alarm, and firing it posts a notification under the
 * same id. Cancelling works both on alarms still pending and on notifications already shown.
 * ApiManager.mActivity supplies the context, and the two shadows are taken from that activity's
 * system services.
 */
package com.solnevik.base.notification.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.solnevik.base.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // NotificationUtil uses ApiManager.mActivity as its context, so it must be set before any
        // call.
        ApiManager.mActivity = activity;
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    /**
     * Fires every pending alarm, then idles the main looper so that work posted by the alarm
     * receiver runs before the asserts.
     */
    private void fireAll() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The alarm is set for the delay, and when it fires the notification shows title and content
    @Test
    public void setLocalNotificationPostsWhenAlarmFires() {
        long now = System.currentTimeMillis();
        // The delay is in seconds: 60 becomes a trigger 60000 ms later.
        NotificationUtil.SetLocalNotification(7, "体力已满", "快回来玩吧", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger time is bracketed by the clock before and after scheduling, since some
        // milliseconds pass between them.
        assertTrue(alarm.getTriggerAtMs() >= now + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
        assertNull(notifications.getNotification(7));
        fireAll();
        Notification n = notifications.getNotification(7);
        assertEquals("体力已满", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快回来玩吧", n.extras.getString(Notification.EXTRA_TEXT));
    }

    // Cancel removes one alarm or shown notification; CancelAll removes the rest
    @Test
    public void cancelRemovesAlarmsAndNotifications() {
        NotificationUtil.SetLocalNotification(1, "t1", "c1", 10);
        NotificationUtil.SetLocalNotification(2, "t2", "c2", 10);
        // Ids 1 and 2 are now shown notifications, while 3 and 4 below stay pending alarms.
        fireAll();
        NotificationUtil.SetLocalNotification(3, "t3", "c3", 10);
        NotificationUtil.SetLocalNotification(4, "t4", "c4", 10);
        NotificationUtil.CancelLocalNotification(1);
        // Cancelling 1 removes a shown notification and cancelling 3 removes a pending alarm,
        // which leaves notification 2 and alarm 4.
        NotificationUtil.CancelLocalNotification(3);
        assertNull(notifications.getNotification(1));
        assertEquals("c2", notifications.getNotification(2).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, alarms.getScheduledAlarms().size());
        NotificationUtil.CancelAllLocalNotification();
        assertEquals(0, alarms.getScheduledAlarms().size());
        // CancelAll clears both the remaining alarm and the remaining notification.
        assertEquals(0, notifications.size());
    }
}
