/*
 * Holds ten String values supplied in one constructor call and exposed through a getter and setter
 * each; nothing here derives, validates or links fields. It adds pCustomID, pUserModuleID,
 * pPushNoticationID, pCurrentLocation and pGPSDetails to the usual pPID, device and app
 * identifiers.
 */
package com.jalbevo.uspdhub.network.api.request;

public class PSCDetailsByCustomIDRequest {

    private String pCustomID;
    private String pUserModuleID;
    private String pPID;
    private String pPushNoticationID;
    /**
     * pCurrentLocation and pGPSDetails are separate Strings. Nothing here keeps them consistent
     * with each other or parses either one.
     */
    private String pCurrentLocation;
    private String pGPSDetails;
    private String pDeviceType;
    private String pUniqueID;
    private String pDeviceID;
    private String pAppID;

    /**
     * The device fields come last, in the order pDeviceType, pUniqueID, pDeviceID, pAppID. This
     * differs from classes such as HomeTabRequest that put pDeviceID before pDeviceType, and since
     * every parameter is a String, a misordered call still compiles.
     */
    public PSCDetailsByCustomIDRequest(String pCustomID, String pUserModuleID, String pPID, String pPushNoticationID, String pCurrentLocation, String pGPSDetails, String pDeviceType, String pUniqueID, String pDeviceID, String pAppID) {
        this.pCustomID = pCustomID;
        this.pUserModuleID = pUserModuleID;
        this.pPID = pPID;
        this.pPushNoticationID = pPushNoticationID;
        this.pCurrentLocation = pCurrentLocation;
        this.pGPSDetails = pGPSDetails;
        this.pDeviceType = pDeviceType;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pAppID = pAppID;
    }


    public String getpCustomID() {
        return pCustomID;
    }

    public void setpCustomID(String pCustomID) {
        this.pCustomID = pCustomID;
    }

    public String getpUserModuleID() {
        return pUserModuleID;
    }

    public void setpUserModuleID(String pUserModuleID) {
        this.pUserModuleID = pUserModuleID;
    }

    public String getpPID() {
        return pPID;
    }

    public void setpPID(String pPID) {
        this.pPID = pPID;
    }

    public String getpPushNoticationID() {
        return pPushNoticationID;
    }

    public void setpPushNoticationID(String pPushNoticationID) {
        this.pPushNoticationID = pPushNoticationID;
    }

    public String getpCurrentLocation() {
        return pCurrentLocation;
    }

    public void setpCurrentLocation(String pCurrentLocation) {
        this.pCurrentLocation = pCurrentLocation;
    }

    public String getpGPSDetails() {
        return pGPSDetails;
    }

    public void setpGPSDetails(String pGPSDetails) {
        this.pGPSDetails = pGPSDetails;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public void setpDeviceType(String pDeviceType) {
        this.pDeviceType = pDeviceType;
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
}
