/*
 * Static entry points that log, then pass the scheduling or cancelling of local notifications to
 * LocalNotificationHelper, keeping no state between calls.
 */
package com.solnevik.base.notification.local;

import com.solnevik.base.notification.local.util.LocalNotificationHelper;
import com.solnevik.base.utils.LogUtils;

/**
 * 设置本地通知
 * */
public class NotificationUtil {

    private static final String TAG = "NotificationUtil";

    /**
     *
     * @param id 通知ID
     * @param title 通知标题
     * @param content 通知内容
     * @param time 延迟秒数
     */
    public static void SetLocalNotification(int id, String title, String content ,int time){
        LogUtils.d(TAG,"发送通知");
        // The delay is multiplied by 1000 before it reaches setTriggerDelay, so time 5 becomes
        // 5000; CancelLocalNotification takes the same id.
        new LocalNotificationHelper.Scheduler(id,content)
                .setTextTitle(title)
                .setTriggerDelay(time*1000)
                .schedule();
    }


    /**
     * 取消通知
     * */
    public static void CancelLocalNotification(int id){

        LogUtils.d(TAG,"取消通知");
        LocalNotificationHelper.cancel(id);

    }

    /**
     * 取消所有通知
     * */
    public static void CancelAllLocalNotification(){

        // Unlike the other two methods, this one writes no log entry.
        LocalNotificationHelper.cancelAll();

    }
}
