/*
 * Top-level Gson wrapper for the event feed: the JSON object's Response key is parsed into an
 * EventResponse, which holds the event list.
 */
package com.jalbevo.uspdhub.models.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventCalendar {

    @SerializedName("Response")
    @Expose
    private EventResponse Response;

    public EventResponse getResponse() {
        return Response;
    }

    public void setResponse(EventResponse response) {
        Response = response;
    }
}
