/*
 * Callback reporting, as one boolean, whether local notifications are enabled.
 */
package com.solnevik.base.notification.local.entities;

public interface LocalNotificationStatusHandler {
    void onNotificationStatusReceived(boolean isEnable);
}
