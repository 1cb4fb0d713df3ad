/*
 * Holds six String values handed in together at construction, with a getter and setter for each
 * field and no logic that links one field to another, so an instance simply carries values from
 * the caller to whatever reads them. The constructor assigns each argument to the field of the
 * same name without checks, so null or empty strings pass straight through to the getters.
 */
package com.jalbevo.uspdhub.network.api.request;

public class FavoritesProfileDetailsRequest {

    private String pPID;
    private String pAppID;
    private String pUniqueDeviceID;
    private String pDeviceID;
    private String pDeviceType;
    private String pIconSize;

    /**
     * All six parameters are Strings, so a call that swaps two arguments still compiles; only the
     * position decides which field gets which value.
     */
    public FavoritesProfileDetailsRequest(String pPID, String pAppID, String pUniqueDeviceID, String pDeviceID, String pDeviceType, String pIconSize) {
        this.pPID = pPID;
        this.pAppID = pAppID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pIconSize = pIconSize;
    }

    public String getpPID() {
        return pPID;
    }

    public void setpPID(String pPID) {
        this.pPID = pPID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public void setpAppID(String pAppID) {
        this.pAppID = pAppID;
    }

    public String getpUniqueDeviceID() {
        return pUniqueDeviceID;
    }

    public void setpUniqueDeviceID(String pUniqueDeviceID) {
        this.pUniqueDeviceID = pUniqueDeviceID;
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

    public String getpIconSize() {
        return pIconSize;
    }

    public void setpIconSize(String pIconSize) {
        this.pIconSize = pIconSize;
    }
}
