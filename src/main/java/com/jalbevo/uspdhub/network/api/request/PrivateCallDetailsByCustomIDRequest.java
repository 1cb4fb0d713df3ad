/*
 * Mutable holder for ten string values grouped into one request object: a custom ID, a user-module
 * ID, a PID, a push-notification ID, location and GPS text, and four device and app identifiers.
 * The constructor fills every field at once. Each getter and setter pair then reads or replaces
 * one field on its own. There are no checks, conversions or defaults, so null and any text pass
 * through unchanged.
 */
package com.jalbevo.uspdhub.network.api.request;

public class PrivateCallDetailsByCustomIDRequest {
    /**
     * All ten fields are plain strings, including the location and GPS fields, so any coordinate
     * or location format is whatever the caller puts in the text.
     */
    private String pCustomID,pUserModuleID,pPID,pPushNoticationID,pCurrentLocation,
            pGPSDetails,pDeviceType,pUniqueID, pDeviceID,pAppID;

    /**
     * Arguments are taken by position and all are String. Swapping pDeviceID and pUniqueID, or
     * pPushNoticationID and pCurrentLocation, at a call site compiles and quietly stores each
     * value in the wrong field.
     */
    public PrivateCallDetailsByCustomIDRequest(String pCustomID, String pUserModuleID, String pPID,
                                               String pPushNoticationID, String pCurrentLocation, String pGPSDetails,
                                               String pDeviceType, String pUniqueID, String pDeviceID, String pAppID) {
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

    /**
     * Setters replace a value after construction, so the same object can be changed between uses;
     * nothing here guards against that.
     */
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
