package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Bulletins/BulletinCustomModuleDataByID. An empty pCustomBulletinID asks for every item
 * of the user module.
 */
public class CustomModulesByIDRequest {

    private String pIsFirstSync;
    private String pCustomBulletinID;
    private String pProfileID;
    private String pUniqueID;
    private String pLastSyncDateTime;
    private String pDeviceID;
    private String pUserModuleID;
    private String pAppID;
    private String pDeviceType;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public CustomModulesByIDRequest(String pIsFirstSync, String pCustomBulletinID, String pProfileID, String pUniqueID, String pLastSyncDateTime, String pDeviceID, String pUserModuleID, String pAppID, String pDeviceType) {
        this.pIsFirstSync = pIsFirstSync;
        this.pCustomBulletinID = pCustomBulletinID;
        this.pProfileID = pProfileID;
        this.pUniqueID = pUniqueID;
        this.pLastSyncDateTime = pLastSyncDateTime;
        this.pDeviceID = pDeviceID;
        this.pUserModuleID = pUserModuleID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
    }
}
