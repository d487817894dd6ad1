/*
 * Holds one local notification's data: the id and content are fixed at construction, and the title
 * and trigger time are set afterwards.
 */
package com.solnevik.base.notification.local.entities;

/**
 * 本地通知
 */
public class LocalNotification {

    private int id;             //通知ID
    /**
     * Null until setTitle is called.
     */
    private String title;       //通知标题
    private String content;     //通知内容
    /**
     * An absolute epoch time; Scheduler sets it to the current time plus the delay.
     */
    private long triggerTime;   //触发时间(毫秒)

    public LocalNotification(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }
}
