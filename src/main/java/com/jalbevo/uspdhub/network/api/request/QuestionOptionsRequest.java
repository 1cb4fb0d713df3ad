/*
 * Mutable holder for five strings: an SID plus the device ID, device type, app ID and unique ID.
 * The constructor sets all five, and each getter and setter works on a single field with no
 * checks.
 */
package com.jalbevo.uspdhub.network.api.request;

public class QuestionOptionsRequest {
    private String pSID, pDeviceID, pDeviceType, pAppID , pUniqueID;

    /**
     * Parameters are positional Strings in the same order as the fields; null is stored as given.
     */
    public QuestionOptionsRequest(String pSID, String pDeviceID, String pDeviceType,
                                  String pAppID, String pUniqueID) {
        this.pSID = pSID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
    }

    public String getpSID() {
        return pSID;
    }

    /**
     * Changing pSID after construction lets one object be reused for a different SID while the
     * device fields stay as they were.
     */
    public void setpSID(String pSID) {
        this.pSID = pSID;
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
