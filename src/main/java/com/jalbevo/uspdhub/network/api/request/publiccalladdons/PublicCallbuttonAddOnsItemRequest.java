/*
 * Holds eight string values that are set once through the constructor and exposed only through
 * getters. There are no setters and no checks, so nulls and empty strings pass through unchanged.
 */
package com.jalbevo.uspdhub.network.api.request.publiccalladdons;

public class PublicCallbuttonAddOnsItemRequest {


    private String pUserModuleID;
    private String pProfileID;
    /**
     * pIsFirstSync and pLastSyncDateTime are plain strings, and this class does not parse or
     * format them or relate them to each other.
     */
    private String pIsFirstSync;
    private String pLastSyncDateTime;
    private String pDeviceType;
    private String pDeviceID;
    private String pUniqueID;
    private String pAppID;


    /**
     * All parameters are Strings assigned by position. Swapping pProfileID and pUserModuleID, or
     * pDeviceID and pUniqueID, compiles but stores each value in the other field.
     */
    public PublicCallbuttonAddOnsItemRequest(String pUserModuleID, String pProfileID, String pIsFirstSync,
                                             String pLastSyncDateTime, String pDeviceType,
                                             String pDeviceID, String pUniqueID, String pAppID) {
        this.pUserModuleID = pUserModuleID;
        this.pProfileID = pProfileID;
        this.pIsFirstSync = pIsFirstSync;
        this.pLastSyncDateTime = pLastSyncDateTime;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }

    public String getpUserModuleID() {
        return pUserModuleID;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    public String getpIsFirstSync() {
        return pIsFirstSync;
    }

    public String getpLastSyncDateTime() {
        return pLastSyncDateTime;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public String getpAppID() {
        return pAppID;
    }
}
