/*
 * Carries a status and an invitation id together with device and app identifiers. All of them are
 * given once to the constructor, and the class offers getters but no setters.
 */
package com.jalbevo.uspdhub.network.api.request.invitation;

public class InsertUpdateInvitation {
    /**
     * Every parameter is a String stored as given, so pStatus holds whatever text the caller
     * passes and nothing restricts it to known values.
     */
    public InsertUpdateInvitation(String pStatus, String pDeviceID, String pUniqueDeviceID, String pAppID, String pDeviceType, String pInvitationID) {
        this.pStatus = pStatus;
        this.pDeviceID = pDeviceID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
        this.pInvitationID = pInvitationID;
    }

    public String getpStatus() {
        return pStatus;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public String getpUniqueDeviceID() {
        return pUniqueDeviceID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public String getpInvitationID() {
        return pInvitationID;
    }

    private String pStatus;
    private String pDeviceID;
    private String pUniqueDeviceID;
    private String pAppID;
    private String pDeviceType;
    private String pInvitationID;

}
