/*
 * Carries eight String values set at construction and read back through getter and setter pairs,
 * with no logic linking the fields. Its first six fields match FavoritesProfileDetailsRequest in
 * name and constructor order, and pAppName and pTabletName follow them. InsertAppOpenCountRequest
 * has the same eight positions, except that its third is named pUniqueID rather than
 * pUniqueDeviceID.
 */
package com.jalbevo.uspdhub.network.api.request;

public class HomeTabRequest {

    private String pPID;
    private String pAppID;
    private String pUniqueDeviceID;
    private String pDeviceID;
    private String pDeviceType;
    private String pIconSize;
    private String pAppName;
    private String pTabletName;

    /**
     * Each argument is stored as given, with no trimming, null check or default. A null passed
     * here is what the matching getter later returns, and a later setter call simply overwrites
     * that one field.
     */
    public HomeTabRequest(String pPID, String pAppID, String pUniqueDeviceID, String pDeviceID, String pDeviceType, String pIconSize, String pAppName, String pTabletName) {
        this.pPID = pPID;
        this.pAppID = pAppID;
        this.pUniqueDeviceID = pUniqueDeviceID;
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
