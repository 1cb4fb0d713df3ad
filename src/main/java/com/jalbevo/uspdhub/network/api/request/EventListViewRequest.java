package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Events/GetListViewEvents: the bulletin-style sync values plus the date range already
 * listed (both empty on the first load).
 */
public class EventListViewRequest {

    private String pProfileID;
    private String pTabletName;
    private String pDeviceWidth;
    private String pIsFirstSync;
    private String pLastSyncDateTime;
    private String pDeviceType;
    private String pDeviceID;
    private String pUniqueID;
    private String pAppID;
    private String pMinDate;
    private String pMaxDate;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public EventListViewRequest(String pProfileID, String pTabletName, String pDeviceWidth, String pIsFirstSync, String pLastSyncDateTime, String pDeviceType, String pDeviceID, String pUniqueID, String pAppID, String pMinDate, String pMaxDate) {
        this.pProfileID = pProfileID;
        this.pTabletName = pTabletName;
        this.pDeviceWidth = pDeviceWidth;
        this.pIsFirstSync = pIsFirstSync;
        this.pLastSyncDateTime = pLastSyncDateTime;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
        this.pMinDate = pMinDate;
        this.pMaxDate = pMaxDate;
    }
}
