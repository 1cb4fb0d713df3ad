/*
 * Carries eight strings: user module and profile ids, a first-sync flag, a last sync time, and
 * device and app identifiers. All of them are set in the constructor and only read afterwards
 * through getters.
 */
package com.jalbevo.uspdhub.network.api.request.privatecalladdons;

public class PrivateCallbuttonAddonsItemRequest {

    /**
     * pIsFirstSync and pLastSyncDateTime are plain strings, so no date format or true/false value
     * is enforced here. The caller decides exactly what text goes into both.
     */
    public PrivateCallbuttonAddonsItemRequest(String pUserModuleID, String pProfileID, String pIsFirstSync, String pLastSyncDateTime, String pDeviceType, String pDeviceID, String pUniqueID, String pAppID) {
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

    private String pUserModuleID;
    private String pProfileID;
    private String pIsFirstSync;
    private String pLastSyncDateTime;
    private String pDeviceType;
    private String pDeviceID;
    private String pUniqueID;
    private String pAppID;

}
