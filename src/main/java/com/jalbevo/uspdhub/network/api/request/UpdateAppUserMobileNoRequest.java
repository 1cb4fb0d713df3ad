/*
 * Holds nine string values, filled once by the constructor and readable or replaceable afterward
 * through one getter and setter per field. No value is validated or derived; what is stored is
 * exactly what the caller passed.
 */
package com.jalbevo.uspdhub.network.api.request;

public class UpdateAppUserMobileNoRequest {
    private String pEmailID;
    private String pMobileNumber;
    private String pDeviceID;
    private String pUniqueDeviceID;
    private String pAppID;
    private String pDeviceType;
    private String pPIDs;
    private String pName;
    private String pInvitationID;

    /**
     * The nine parameters share the String type, so argument order is the only thing tying each
     * value to its field; an order mistake compiles and goes unnoticed here.
     */
    public UpdateAppUserMobileNoRequest(String pEmailID, String pMobileNumber, String pDeviceID, String pUniqueDeviceID, String pAppID, String pDeviceType, String pPIDs, String pName, String pInvitationID) {
        this.pEmailID = pEmailID;
        this.pMobileNumber = pMobileNumber;
        this.pDeviceID = pDeviceID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
        // pPIDs is kept as one String with no splitting or parsing in this class, so any format
        // inside it is set entirely by the caller.
        this.pPIDs = pPIDs;
        this.pName = pName;
        this.pInvitationID = pInvitationID;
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

    /**
     * Like the other setters, this replaces the stored value outright with no check, null
     * included.
     */
    public void setpInvitationID(String pInvitationID) {
        this.pInvitationID = pInvitationID;
    }
}
