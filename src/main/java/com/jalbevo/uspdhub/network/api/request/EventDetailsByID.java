package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Events/GetEventDetailsById, which fetches one event of the profile.
 */
public class EventDetailsByID {

    private String pEventID;
    private String pProfileID;
    private String pAppID;
    private String pUniqueID;
    private String pDeviceID;
    private String pDeviceType;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public EventDetailsByID(String pEventID, String pProfileID, String pAppID, String pUniqueID, String pDeviceID, String pDeviceType) {
        this.pEventID = pEventID;
        this.pProfileID = pProfileID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
    }
}
