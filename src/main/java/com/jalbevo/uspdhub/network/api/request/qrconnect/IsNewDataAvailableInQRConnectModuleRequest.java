/*
 * Stores the same eight string fields, in the same constructor order, as the add-ons item request
 * classes. It offers only getters, so a value set at construction stays fixed.
 */
package com.jalbevo.uspdhub.network.api.request.qrconnect;

public class IsNewDataAvailableInQRConnectModuleRequest {


    private String pUserModuleID;
    private String pProfileID;
    private String pIsFirstSync;
    private String pLastSyncDateTime;
    private String pDeviceType;
    private String pDeviceID;
    private String pUniqueID;
    private String pAppID;


    /**
     * Arguments are copied without checks. All eight are Strings, so passing pDeviceID and
     * pUniqueID in reversed positions compiles and quietly stores each under the other name.
     */
    public IsNewDataAvailableInQRConnectModuleRequest(String pUserModuleID, String pProfileID, String pIsFirstSync,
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

    /**
     * Returns the value exactly as it was passed in, with no date parsing or time-zone handling
     * here.
     */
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
