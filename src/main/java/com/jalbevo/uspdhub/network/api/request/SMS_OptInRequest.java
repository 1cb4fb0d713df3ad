/*
 * Mutable holder for seven strings: a name, a mobile number, an SMS group name, profile IDs and
 * three device and app identifiers. The constructor sets all seven, and each getter and setter
 * pair reads or replaces one field. The phone number is not formatted and no value is checked.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SMS_OptInRequest {
    private String pName, pMobileNumber, pSMSGroupName, pProfileIDs, pDeviceID, pUniqueID, pAppID;

    /**
     * pProfileIDs is a single String, so several IDs have to arrive already combined; the class
     * never splits or joins them.
     */
    public SMS_OptInRequest(String pName, String pMobileNumber, String pSMSGroupName, String pProfileIDs,
                            String pDeviceID, String pUniqueID, String pAppID) {
        this.pName = pName;
        this.pMobileNumber = pMobileNumber;
        this.pSMSGroupName = pSMSGroupName;
        this.pProfileIDs = pProfileIDs;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpMobileNumber() {
        return pMobileNumber;
    }

    /**
     * The mobile number is stored exactly as passed; no digits are stripped and no format is
     * checked.
     */
    public void setpMobileNumber(String pMobileNumber) {
        this.pMobileNumber = pMobileNumber;
    }

    public String getpSMSGroupName() {
        return pSMSGroupName;
    }

    public void setpSMSGroupName(String pSMSGroupName) {
        this.pSMSGroupName = pSMSGroupName;
    }

    public String getpProfileIDs() {
        return pProfileIDs;
    }

    public void setpProfileIDs(String pProfileIDs) {
        this.pProfileIDs = pProfileIDs;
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
}
