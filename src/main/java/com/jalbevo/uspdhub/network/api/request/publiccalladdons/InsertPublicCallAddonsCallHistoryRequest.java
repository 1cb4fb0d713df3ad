/*
 * Bundles fifteen string values into one object that is filled once through the constructor and
 * afterwards only read through getters. There are no setters, so an instance does not change once
 * built. The constructor copies each argument into the field of the same name without checking it,
 * so null or empty strings are stored as given. No field carries a serialization annotation, so a
 * reflection-based serializer would use the field names themselves as keys, and renaming a field
 * would change that key.
 */
package com.jalbevo.uspdhub.network.api.request.publiccalladdons;

public class InsertPublicCallAddonsCallHistoryRequest {


    private String pPID;
    private String pCustomID;
    private String pUserModuleID;
    private String pAppID;
    private String pUniqueID;
    private String pDeviceType;
    private String pGPS_Details;
    private String pPhoneInformation;
    private String pCustomPredefinedMessage;
    private String pImageName;
    /**
     * pIsCalling is kept as free text, and nothing here restricts it to a fixed set of values.
     */
    private String pIsCalling;
    private String pCurrentLocation;
    private String pContactName;
    private String pContactEmail;
    private String pContactPhoneNumber;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments passed in swapped
     * positions. For example, giving the contact email in the contact-name slot builds without
     * error and stores each value under the other field, so callers must keep exactly this order.
     */
    public InsertPublicCallAddonsCallHistoryRequest(String pPID, String pCustomID, String pUserModuleID, String pAppID,
                                                    String pUniqueID, String pDeviceType, String pGPS_Details,
                                                    String pPhoneInformation, String pCustomPredefinedMessage,
                                                    String pImageName, String pIsCalling, String pCurrentLocation,
                                                    String pContactName, String pContactEmail, String pContactPhoneNumber) {
        this.pPID = pPID;
        this.pCustomID = pCustomID;
        this.pUserModuleID = pUserModuleID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceType = pDeviceType;
        this.pGPS_Details = pGPS_Details;
        this.pPhoneInformation = pPhoneInformation;
        this.pCustomPredefinedMessage = pCustomPredefinedMessage;
        this.pImageName = pImageName;
        this.pIsCalling = pIsCalling;
        this.pCurrentLocation = pCurrentLocation;
        this.pContactName = pContactName;
        this.pContactEmail = pContactEmail;
        this.pContactPhoneNumber = pContactPhoneNumber;
    }

    /**
     * Getters return the stored references directly and use the getp prefix, which matches the
     * field names with their leading p.
     */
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
}
