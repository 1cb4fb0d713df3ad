/*
 * Mutable holder for seven strings: a VCode, an icon size, device type, device ID, unique ID, app
 * ID and profile ID. The constructor fills them all, and each getter and setter pair gives
 * single-field access with no checks.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SubAppRequest {
    /**
     * pIconSize is a string, so any size value is passed on as text and never parsed here.
     */
    private String pVCode, pIconSize, pDeviceType, pDeviceID, pUniqueID, pAppID, pProfileID;

    /**
     * Device type comes before device ID here, the reverse of QuestionOptionsRequest. All
     * parameters are String, so a call written in that class's order compiles but stores the two
     * values in each other's fields.
     */
    public SubAppRequest(String pVCode, String pIconSize, String pDeviceType, String pDeviceID,
                         String pUniqueID, String pAppID, String pProfileID) {
        this.pVCode = pVCode;
        this.pIconSize = pIconSize;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
        this.pProfileID = pProfileID;
    }

    public String getpVCode() {
        return pVCode;
    }

    public void setpVCode(String pVCode) {
        this.pVCode = pVCode;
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

    public String getpDeviceID() {
        return pDeviceID;
    }

    public void setpDeviceID(String pDeviceID) {
        this.pDeviceID = pDeviceID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public void setpUniqueID(String pUniqueID) {
        this.pUniqueID = pUniqueID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public void setpAppID(String pAppID) {
        this.pAppID = pAppID;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    /**
     * Setting pProfileID later lets the same object be reused for another profile while the device
     * fields stay unchanged.
     */
    public void setpProfileID(String pProfileID) {
        this.pProfileID = pProfileID;
    }
}
