/*
 * Holds eight String values passed in at construction, each readable and replaceable through its
 * own getter and setter, with no validation or derived state. The layout mirrors HomeTabRequest
 * position for position, but the third value is stored as pUniqueID. Code that moves data between
 * the two classes must therefore map getpUniqueDeviceID to getpUniqueID by hand.
 */
package com.jalbevo.uspdhub.network.api.request;

public class InsertAppOpenCountRequest {

    private String pPID;
    private String pAppID;
    private String pUniqueID;
    private String pDeviceID;
    private String pDeviceType;
    private String pIconSize;
    private String pAppName;
    private String pTabletName;


    /**
     * Arguments go into fields in the declared order. Nulls and empty strings are kept as they
     * are, since nothing here checks or normalises them.
     */
    public InsertAppOpenCountRequest(String pPID, String pAppID, String pUniqueID, String pDeviceID, String pDeviceType, String pIconSize, String pAppName, String pTabletName) {
        this.pPID = pPID;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pIconSize = pIconSize;
        this.pAppName = pAppName;
        this.pTabletName = pTabletName;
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

    public String getpAppName() {
        return pAppName;
    }

    public void setpAppName(String pAppName) {
        this.pAppName = pAppName;
    }

    public String getpTabletName() {
        return pTabletName;
    }

    public void setpTabletName(String pTabletName) {
        this.pTabletName = pTabletName;
    }
}
