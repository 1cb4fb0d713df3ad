/*
 * Mutable holder for five strings: a profile ID plus device ID, device type, app ID and unique ID.
 * It has the same fields as SurveyDetailsByIDRequest minus the survey ID. Each value is set by the
 * constructor and then read or replaced one field at a time.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SurveyRequest {
    private String pProfileID, pDeviceID, pDeviceType, pAppID, pUniqueID;

    /**
     * Null or any text is stored as given; no argument is checked.
     */
    public SurveyRequest(String pProfileID, String pDeviceID, String pDeviceType,
                         String pAppID, String pUniqueID) {
        this.pProfileID = pProfileID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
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

    public String getpDeviceType() {
        return pDeviceType;
    }

    public void setpDeviceType(String pDeviceType) {
        this.pDeviceType = pDeviceType;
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
}
