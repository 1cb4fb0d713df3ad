/*
 * Wraps a notifications payload: the server's sync timestamp as a raw string and the list of
 * Notification objects Gson builds from the "Notifications" array.
 */
package com.jalbevo.uspdhub.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationResponseData {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    /**
     * The initializer means an instance built through the no-argument constructor starts with an
     * empty list rather than null. An explicit JSON null, or setNotifications(null), still leaves
     * it null.
     */
    @SerializedName("Notifications")
    @Expose
    private List<Notification> Notifications = new ArrayList<Notification>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<Notification> getNotifications() {
        return Notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        Notifications = notifications;
    }

}
