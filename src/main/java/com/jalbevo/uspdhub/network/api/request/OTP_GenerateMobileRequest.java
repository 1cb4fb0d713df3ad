/*
 * Holds ten String values passed to one constructor, with a getter and setter for each and no
 * logic tying them together. Besides the device and app identifiers it shares with the other
 * request classes, it carries pEmailID, pMobileNumber, pName, pInvitationID and pModuleType. pPIDs
 * is a single String rather than a collection.
 */
package com.jalbevo.uspdhub.network.api.request;

public class OTP_GenerateMobileRequest {

    private String pEmailID;
    private String pMobileNumber;
    private String pDeviceID;
    private String pUniqueDeviceID;
    private String pAppID;
    private String pDeviceType;
    private String pPIDs;
    private String pName;
    private String pInvitationID;
    private String pModuleType;

    /**
     * With ten String parameters in a row, the compiler cannot catch swapped arguments; for
     * example, passing a mobile number first would store it in pEmailID. Values are assigned
     * without trimming or checks, so a null email or number stays null.
     */
    public OTP_GenerateMobileRequest(String pEmailID, String pMobileNumber, String pDeviceID, String pUniqueDeviceID, String pAppID, String pDeviceType, String pPIDs, String pName, String pInvitationID, String pModuleType) {
        this.pEmailID = pEmailID;
        this.pMobileNumber = pMobileNumber;
        this.pDeviceID = pDeviceID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
        this.pPIDs = pPIDs;
        this.pName = pName;
        this.pInvitationID = pInvitationID;
        this.pModuleType = pModuleType;
    }


    public String getpEmailID() {
        return pEmailID;
    }

    public void setpEmailID(String pEmailID) {
        this.pEmailID = pEmailID;
    }

    public String getpMobileNumber() {
        return pMobileNumber;
    }

    public void setpMobileNumber(String pMobileNumber) {
        this.pMobileNumber = pMobileNumber;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public void setpDeviceID(String pDeviceID) {
        this.pDeviceID = pDeviceID;
    }

    public String getpUniqueDeviceID() {
        return pUniqueDeviceID;
    }

    public void setpUniqueDeviceID(String pUniqueDeviceID) {
        this.pUniqueDeviceID = pUniqueDeviceID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public void setpAppID(String pAppID) {
        this.pAppID = pAppID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public void setpDeviceType(String pDeviceType) {
        this.pDeviceType = pDeviceType;
    }

    /**
     * Returns the stored String as it is; any separator or structure inside it is not parsed here.
     */
    public String getpPIDs() {
        return pPIDs;
    }

    public void setpPIDs(String pPIDs) {
        this.pPIDs = pPIDs;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpInvitationID() {
        return pInvitationID;
    }

    public void setpInvitationID(String pInvitationID) {
        this.pInvitationID = pInvitationID;
    }

    public String getpModuleType() {
        return pModuleType;
    }

    public void setpModuleType(String pModuleType) {
        this.pModuleType = pModuleType;
    }
}
