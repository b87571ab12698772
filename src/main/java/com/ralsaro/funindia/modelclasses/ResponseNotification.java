/*
 * Wraps a notification list reply: msg and status strings plus notifications, a list whose
 * NotificationDetails elements Gson builds from the declared generic type.
 */
package com.ralsaro.funindia.modelclasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseNotification {
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null, not empty, when notifications is absent from the JSON, so callers must check for
     * null before calling size() or iterating.
     */
    @SerializedName("notifications")
    @Expose
    private List<NotificationDetails> notifications = null;

    public String getMsg() {
        return msg;
    }

    public List<NotificationDetails> getNotifications() {
        return notifications;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNotifications(List<NotificationDetails> notifications) {
        this.notifications = notifications;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
