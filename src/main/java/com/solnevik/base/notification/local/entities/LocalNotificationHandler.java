/*
 * Callback that receives a list of local notifications at once.
 */
package com.solnevik.base.notification.local.entities;

import java.util.List;

public interface LocalNotificationHandler {
    void onNotificationReceived(List<LocalNotification> notifications);

}
