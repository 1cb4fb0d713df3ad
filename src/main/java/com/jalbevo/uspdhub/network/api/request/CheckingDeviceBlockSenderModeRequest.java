package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of User/CheckingDeviceBlockSenderMode, which asks whether the business blocked this
 * device.
 */
public class CheckingDeviceBlockSenderModeRequest {

    private String pProfileID;
    private String pUniqueID;
    private String pAppID;
    private String pDeviceID;
    private String pDeviceType;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public CheckingDeviceBlockSenderModeRequest(String pProfileID, String pUniqueID, String pAppID, String pDeviceID, String pDeviceType) {
        this.pProfileID = pProfileID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
    }
}
