/*
 * Body of the event feed: the server sync timestamp, kept as a raw string, and the list of Event
 * objects under the Events key.
 */
package com.jalbevo.uspdhub.models.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventResponse {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;

    /**
     * Starts as an empty list, so getEvents returns an empty list rather than null when the Events
     * key is missing.
     */
    @SerializedName("Events")
    @Expose
    private List<Event> Events = new ArrayList<Event>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<Event> getEvents() {
        return Events;
    }

    public void setEvents(List<Event> events) {
        Events = events;
    }
}
