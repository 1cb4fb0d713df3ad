/*
 * Holds seven String values set together at construction and exposed through getter and setter
 * pairs. pLastSyncDateTime and pIsFirstSync sit alongside the profile, device and app identifiers,
 * and no method links or checks any of them.
 */
package com.jalbevo.uspdhub.network.api.request;

public class PhotoRequest {

    private String pProfileID;
    /**
     * pLastSyncDateTime and pIsFirstSync are both stored as text. The class imposes no date format
     * and does not check that the two agree, so that is up to the caller.
     */
    private String pLastSyncDateTime;
    private String pIsFirstSync;
    private String pDeviceType;
    private String pDeviceID;
    private String pUniqueID;
    private String pAppID;

    /**
     * Arguments are assigned in the declared order without checks. The device fields run
     * pDeviceType, pDeviceID, pUniqueID, pAppID, which differs from the order
     * InsertAppDeviceDetailsRequest uses.
     */
    public PhotoRequest(String pProfileID, String pLastSyncDateTime, String pIsFirstSync, String pDeviceType, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pLastSyncDateTime = pLastSyncDateTime;
        this.pIsFirstSync = pIsFirstSync;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    public void setpProfileID(String pProfileID) {
        this.pProfileID = pProfileID;
    }

    public String getpLastSyncDateTime() {
        return pLastSyncDateTime;
    }

    public void setpLastSyncDateTime(String pLastSyncDateTime) {
        this.pLastSyncDateTime = pLastSyncDateTime;
    }

    public String getpIsFirstSync() {
        return pIsFirstSync;
    }

    public void setpIsFirstSync(String pIsFirstSync) {
        this.pIsFirstSync = pIsFirstSync;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public void setpDeviceType(String pDeviceType) {
        this.pDeviceType = pDeviceType;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public void setpDeviceID(String pDeviceID) {
        this.pDeviceID = pDeviceID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public void setpUniqueID(String pUniqueID) {
        this.pUniqueID = pUniqueID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public void setpAppID(String pAppID) {
        this.pAppID = pAppID;
    }

}
