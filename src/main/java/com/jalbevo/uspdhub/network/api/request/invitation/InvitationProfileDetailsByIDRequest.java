/*
 * Holds the seven strings of one request keyed by an invitation id: device and unique ids, app id,
 * icon size, device type and pVCode. Unlike most other request classes alongside it, every field
 * also has a setter. An instance can therefore be built once and then adjusted field by field
 * before it is read.
 */
package com.jalbevo.uspdhub.network.api.request.invitation;

public class InvitationProfileDetailsByIDRequest {

    public InvitationProfileDetailsByIDRequest(String pInvitationID, String pUniqueID, String pDeviceID, String pAppID, String pIconSize, String pDeviceType, String pVCode) {
        this.pInvitationID = pInvitationID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pAppID = pAppID;
        // pIconSize is a String, so a size is passed as text; no numeric parsing or range check
        // happens here.
        this.pIconSize = pIconSize;
        this.pDeviceType = pDeviceType;
        this.pVCode = pVCode;
    }

    public String getpInvitationID() {
        return pInvitationID;
    }

    /**
     * Setters overwrite without any check, so passing null here replaces the value the constructor
     * stored.
     */
    public void setpInvitationID(String pInvitationID) {
        this.pInvitationID = pInvitationID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public void setpUniqueID(String pUniqueID) {
        this.pUniqueID = pUniqueID;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public void setpDeviceID(String pDeviceID) {
        this.pDeviceID = pDeviceID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public void setpAppID(String pAppID) {
        this.pAppID = pAppID;
    }

    public String getpIconSize() {
        return pIconSize;
    }

    public void setpIconSize(String pIconSize) {
        this.pIconSize = pIconSize;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public void setpDeviceType(String pDeviceType) {
        this.pDeviceType = pDeviceType;
    }

    public String getpVCode() {
        return pVCode;
    }

    public void setpVCode(String pVCode) {
        this.pVCode = pVCode;
    }

    private String pInvitationID;
    private String pUniqueID;
    private String pDeviceID;
    private String pAppID;
    private String pIconSize;
    private String pDeviceType;
    private String pVCode;


}
