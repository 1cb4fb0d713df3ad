package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of User/DeleteAppDeviceDetails. pPID may hold several profile ids joined by commas.
 */
public class DeleteAppDeviceDetailsRequest {

    private String pPID;
    private String pAppID;
    private String pUniqueDeviceID;
    private String pDeviceID;
    private String pDeviceType;
    private String pIconSize;
    private String pAppName;
    private String pTabletName;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public DeleteAppDeviceDetailsRequest(String pPID, String pAppID, String pUniqueDeviceID, String pDeviceID, String pDeviceType, String pIconSize, String pAppName, String pTabletName) {
        this.pPID = pPID;
        this.pAppID = pAppID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pIconSize = pIconSize;
        this.pAppName = pAppName;
        this.pTabletName = pTabletName;
    }
}
