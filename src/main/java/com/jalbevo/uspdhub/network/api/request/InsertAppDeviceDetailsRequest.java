/*
 * Groups eight String values for one request object; they are set together in the constructor and
 * exposed through a getter and setter each. It names its profile field pProfileID, as
 * InsertBannerAdsClickCountRequest, NotificationRequest and PhotoRequest do, whereas
 * HomeTabRequest and others use pPID. It also carries pBusinessName, pAddress and pAppVersion,
 * which none of the other request classes here hold.
 */
package com.jalbevo.uspdhub.network.api.request;

public class InsertAppDeviceDetailsRequest {

    private String pProfileID;
    private String pDeviceID;
    private String pDeviceType;
    private String pBusinessName;
    private String pAddress;
    private String pAppID;
    private String pUniqueDeviceID;
    private String pAppVersion;

    /**
     * Parameter order is pDeviceID before pDeviceType, then pBusinessName and pAddress, then
     * pAppID, pUniqueDeviceID and pAppVersion. All eight are Strings, so a misordered call
     * compiles and silently fills the wrong fields, and no argument is checked for null or empty.
     */
    public InsertAppDeviceDetailsRequest(String pProfileID, String pDeviceID, String pDeviceType, String pBusinessName, String pAddress, String pAppID, String pUniqueDeviceID, String pAppVersion) {
        this.pProfileID = pProfileID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pBusinessName = pBusinessName;
        this.pAddress = pAddress;
        this.pAppID = pAppID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pAppVersion = pAppVersion;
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

    public String getpBusinessName() {
        return pBusinessName;
    }

    public void setpBusinessName(String pBusinessName) {
        this.pBusinessName = pBusinessName;
    }

    public String getpAddress() {
        return pAddress;
    }

    public void setpAddress(String pAddress) {
        this.pAddress = pAddress;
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

    public String getpAppVersion() {
        return pAppVersion;
    }

    public void setpAppVersion(String pAppVersion) {
        this.pAppVersion = pAppVersion;
    }

}
