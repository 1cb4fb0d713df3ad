/*
 * Carries eighteen string values, assigned once in the constructor and afterwards only read
 * through getters, so an instance does not change once built. Its fields follow
 * InsertPublicCallAddonsCallHistoryRequest in the same order, with two changes: pPhotoBytes sits
 * between pCustomPredefinedMessage and pImageName, and pIsQRCodeScan and pIsApproximateDistance
 * come at the end. Nothing is validated or converted, so nulls, empty strings and any text are
 * stored as given.
 */
package com.jalbevo.uspdhub.network.api.request.qrconnect;

public class InsertPSCAddonsCallHistoryRequest {

    private String pPID;
    private String pCustomID;
    private String pUserModuleID;
    private String pAppID;
    private String pUniqueID;
    private   String pDeviceType;
    private   String pGPS_Details;
    private   String pPhoneInformation;
    private   String pCustomPredefinedMessage;
    /**
     * pPhotoBytes is a String rather than a byte array, so any image data has to be encoded as
     * text before it reaches the constructor.
     */
    private   String pPhotoBytes;
    private   String pImageName;
    private   String pIsCalling;
    private   String pCurrentLocation;
    private   String pContactName;
    private   String pContactEmail;
    private   String pContactPhoneNumber;
    /**
     * The two trailing flags are strings too, and the class places no limit on the values they
     * take.
     */
    private   String pIsQRCodeScan;
    private   String pIsApproximateDistance;

    /**
     * The eighteen parameters share one type, so their position is the only thing that decides
     * which field gets which value. Placing the photo argument anywhere but tenth still compiles,
     * but it shifts the image name, the calling flag and every later value into the wrong fields.
     */
    public InsertPSCAddonsCallHistoryRequest(String pPID, String pCustomID, String pUserModuleID, String pAppID,
                                             String pUniqueID, String pDeviceType, String pGPS_Details,
                                             String pPhoneInformation, String pCustomPredefinedMessage,
                                             String pPhotoBytes, String pImageName, String pIsCalling,
                                             String pCurrentLocation, String pContactName,
                                             String pContactEmail, String pContactPhoneNumber,
                                             String pIsQRCodeScan, String pIsApproximateDistance) {
        this.pPID = pPID;
        this.pCustomID = pCustomID;
        this.pUserModuleID = pUserModuleID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceType = pDeviceType;
        this.pGPS_Details = pGPS_Details;
        this.pPhoneInformation = pPhoneInformation;
        this.pCustomPredefinedMessage = pCustomPredefinedMessage;
        this.pPhotoBytes = pPhotoBytes;
        this.pImageName = pImageName;
        this.pIsCalling = pIsCalling;
        this.pCurrentLocation = pCurrentLocation;
        this.pContactName = pContactName;
        this.pContactEmail = pContactEmail;
        this.pContactPhoneNumber = pContactPhoneNumber;
        this.pIsQRCodeScan = pIsQRCodeScan;
        this.pIsApproximateDistance = pIsApproximateDistance;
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

    /**
     * Returns the same reference the constructor received, without decoding it.
     */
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

    public String getpContactName() {
        return pContactName;
    }

    public String getpContactEmail() {
        return pContactEmail;
    }

    public String getpContactPhoneNumber() {
        return pContactPhoneNumber;
    }

    public String getpIsQRCodeScan() {
        return pIsQRCodeScan;
    }

    public String getpIsApproximateDistance() {
        return pIsApproximateDistance;
    }
}
