/*
 * Holds eight string values set together by the constructor, each with a plain getter and setter
 * and no validation or conversion.
 */
package com.jalbevo.uspdhub.network.api.request;

public class UpdateMyProfileDetailsRequest {
    private String pName;
    /**
     * The field is spelled pEmailiD with a lower case i and upper case D, and its accessors
     * getpEmailiD and setpEmailiD follow that spelling exactly.
     */
    private String pEmailiD;
    private String pPhoneNumber;
    private String pDeviceID;
    /**
     * This class names the field pUniqueID and uses it directly, with matching getpUniqueID and
     * setpUniqueID accessors.
     */
    private String pUniqueID;
    private String pAppID;
    private String pDeviceType;
    private String pVerticalID;

    /**
     * All parameters are Strings taken by position, so the order here decides which field each
     * value lands in; a swapped pair still compiles.
     */
    public UpdateMyProfileDetailsRequest(String pName, String pEmailiD, String pPhoneNumber, String pDeviceID, String pUniqueID, String pAppID, String pDeviceType, String pVerticalID) {
        this.pName = pName;
        this.pEmailiD = pEmailiD;
        this.pPhoneNumber = pPhoneNumber;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
        this.pVerticalID = pVerticalID;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpEmailiD() {
        return pEmailiD;
    }

    public void setpEmailiD(String pEmailiD) {
        this.pEmailiD = pEmailiD;
    }

    public String getpPhoneNumber() {
        return pPhoneNumber;
    }

    public void setpPhoneNumber(String pPhoneNumber) {
        this.pPhoneNumber = pPhoneNumber;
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

    public String getpDeviceType() {
        return pDeviceType;
    }

    public void setpDeviceType(String pDeviceType) {
        this.pDeviceType = pDeviceType;
    }

    public String getpVerticalID() {
        return pVerticalID;
    }

    /**
     * Replaces pVerticalID with whatever is passed, null included.
     */
    public void setpVerticalID(String pVerticalID) {
        this.pVerticalID = pVerticalID;
    }
}
