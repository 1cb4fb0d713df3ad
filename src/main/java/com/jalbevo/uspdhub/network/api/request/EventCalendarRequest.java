package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Events/GetCalendarEvents: the bulletin-style sync values plus the month to show.
 */
public class EventCalendarRequest {

    private String pProfileID;
    private String pTabletName;
    private String pDeviceWidth;
    private String pIsFirstSync;
    private String pLastSyncDateTime;
    private String pDeviceType;
    private String pDeviceID;
    private String pUniqueID;
    private String pAppID;
    private String pCurrentMonthDate;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public EventCalendarRequest(String pProfileID, String pTabletName, String pDeviceWidth, String pIsFirstSync, String pLastSyncDateTime, String pDeviceType, String pDeviceID, String pUniqueID, String pAppID, String pCurrentMonthDate) {
        this.pProfileID = pProfileID;
        this.pTabletName = pTabletName;
        this.pDeviceWidth = pDeviceWidth;
        this.pIsFirstSync = pIsFirstSync;
        this.pLastSyncDateTime = pLastSyncDateTime;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
        this.pCurrentMonthDate = pCurrentMonthDate;
    }
}
