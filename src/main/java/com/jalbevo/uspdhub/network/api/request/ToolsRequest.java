/*
 * Carries eight string values as a mutable holder: the constructor fills every field in one call,
 * and each field then has a matching getter and setter, with no checks, defaults or conversion in
 * between.
 */
package com.jalbevo.uspdhub.network.api.request;

public class ToolsRequest {
    private String pPID;
    private String pAppID;
    private String pUniqueDeviceID;
    private String pDeviceID;
    private String pDeviceType;
    private String pIconSize;
    private String pAppName;
    private String pTabletName;

    /**
     * All eight parameters are Strings taken by position, so passing two of them in swapped order
     * still compiles and simply stores each value in the other field; null or empty values are
     * kept exactly as given.
     */
    public ToolsRequest(String pPID, String pAppID, String pUniqueDeviceID, String pDeviceID, String pDeviceType, String pIconSize, String pAppName, String pTabletName) {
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

    /**
     * Setters overwrite the value stored by the constructor, so a getter called afterward returns
     * the latest value set.
     */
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
