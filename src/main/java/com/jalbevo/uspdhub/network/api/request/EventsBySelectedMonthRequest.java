package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Events/GetEventsBySelectedMonth, which fetches the events of one month.
 */
public class EventsBySelectedMonthRequest {

    private String pProfileID;
    private String pSelectedMonth;
    private String pDeviceType;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public EventsBySelectedMonthRequest(String pProfileID, String pSelectedMonth, String pDeviceType) {
        this.pProfileID = pProfileID;
        this.pSelectedMonth = pSelectedMonth;
        this.pDeviceType = pDeviceType;
    }
}
