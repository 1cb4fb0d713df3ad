/*
 * Carries five String values fixed at construction and readable or replaceable through getter and
 * setter pairs. Unlike the other request classes alongside it, it has no pDeviceType field, so
 * callers building several requests from the same device data pass one value fewer here.
 */
package com.jalbevo.uspdhub.network.api.request;

public class NotificationRequest {

    private String pProfileID;
    private String pDeviceID;
    private String pAppID;
    private String pUniqueID;
    /**
     * pLastPushDateTime is a plain String. No format or time zone is enforced, so the caller
     * decides how the moment is written.
     */
    private String pLastPushDateTime;

    public NotificationRequest(String pProfileID, String pDeviceID, String pAppID, String pUniqueID, String pLastPushDateTime) {
        this.pProfileID = pProfileID;
        this.pDeviceID = pDeviceID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pLastPushDateTime = pLastPushDateTime;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    public void setpProfileID(String pProfileID) {
        this.pProfileID = pProfileID;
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

    public String getpUniqueID() {
        return pUniqueID;
    }

    public void setpUniqueID(String pUniqueID) {
        this.pUniqueID = pUniqueID;
    }

    public String getpLastPushDateTime() {
        return pLastPushDateTime;
    }

    public void setpLastPushDateTime(String pLastPushDateTime) {
        this.pLastPushDateTime = pLastPushDateTime;
    }
}
