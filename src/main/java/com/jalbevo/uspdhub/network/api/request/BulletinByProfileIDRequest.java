package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Bulletins/GetActiveBulletinsByProfileID. pIsFirstSync and pLastSyncDateTime are sent
 * as given.
 */
public class BulletinByProfileIDRequest {

    private String pProfileID;
    private String pTabletName;
    private String pDeviceWidth;
    private String pIsFirstSync;
    private String pLastSyncDateTime;
    private String pDeviceType;
    private String pDeviceID;
    private String pUniqueID;
    private String pAppID;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public BulletinByProfileIDRequest(String pProfileID, String pTabletName, String pDeviceWidth, String pIsFirstSync, String pLastSyncDateTime, String pDeviceType, String pDeviceID, String pUniqueID, String pAppID) {
        this.pProfileID = pProfileID;
        this.pTabletName = pTabletName;
        this.pDeviceWidth = pDeviceWidth;
        this.pIsFirstSync = pIsFirstSync;
        this.pLastSyncDateTime = pLastSyncDateTime;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }
}
