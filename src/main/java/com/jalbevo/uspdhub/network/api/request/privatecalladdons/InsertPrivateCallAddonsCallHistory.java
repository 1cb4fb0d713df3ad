/*
 * Bundles one call-history record: profile, module, app and device identifiers, GPS and phone
 * details, a message, image data with its name, a calling flag and the current location. All
 * thirteen values go through one constructor and come back through getters. There are no setters,
 * so changing a value means building a new instance.
 */
package com.jalbevo.uspdhub.network.api.request.privatecalladdons;

public class InsertPrivateCallAddonsCallHistory {

    /**
     * With thirteen String parameters in a row, the compiler cannot catch a swapped pair such as
     * pGPS_Details and pCurrentLocation, so argument order must match this signature exactly.
     */
    public InsertPrivateCallAddonsCallHistory(String pPID, String pCustomID, String pUserModuleID, String pAppID, String pUniqueID, String pDeviceType, String pGPS_Details, String pPhoneInformation, String pCustomPredefinedMessage, String pPhotoBytes, String pImageName, String pIsCalling, String pCurrentLocation) {
        this.pPID = pPID;
        this.pCustomID = pCustomID;
        this.pUserModuleID = pUserModuleID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceType = pDeviceType;
        this.pGPS_Details = pGPS_Details;
        this.pPhoneInformation = pPhoneInformation;
        this.pCustomPredefinedMessage = pCustomPredefinedMessage;
        // pPhotoBytes is a String rather than a byte array, so image data must already be turned
        // into text before construction.
        this.pPhotoBytes = pPhotoBytes;
        this.pImageName = pImageName;
        this.pIsCalling = pIsCalling;
        this.pCurrentLocation = pCurrentLocation;
    }


    public String getpPID() {
        return pPID;
    }

    public String getpCustomID() {
        return pCustomID;
    }

    public String getpUserModuleID() {
        return pUserModuleID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public String getpGPS_Details() {
        return pGPS_Details;
    }

    public String getpPhoneInformation() {
        return pPhoneInformation;
    }

    public String getpCustomPredefinedMessage() {
        return pCustomPredefinedMessage;
    }

    public String getpPhotoBytes() {
        return pPhotoBytes;
    }

    public String getpImageName() {
        return pImageName;
    }

    public String getpIsCalling() {
        return pIsCalling;
    }

    public String getpCurrentLocation() {
        return pCurrentLocation;
    }

    private String pPID;
    private String pCustomID;
    private String pUserModuleID;
    private String pAppID;
    private String pUniqueID;
    private String pDeviceType;
    private String pGPS_Details;
    private String pPhoneInformation;
    private String pCustomPredefinedMessage;
    private String pPhotoBytes;
    private String pImageName;
    /**
     * Text, not a boolean; its meaning rests entirely on the string the caller supplies.
     */
    private String pIsCalling;
    private String pCurrentLocation;


}
