/*
 * Holds four String values set in the constructor, each with a plain getter and setter and no
 * checks.
 */
package com.jalbevo.uspdhub.network.api.request;

public class MyProfileDetailsRequest {

    private String pUniqueID;
    private String pAppID;
    private String pDeviceType;
    private String pDeviceID;

    /**
     * The order differs from FavoritesProfileDetailsRequest and HomeTabRequest: pUniqueID comes
     * first and pDeviceType comes before pDeviceID. Arguments copied from those constructor calls
     * must be reordered, because the Strings would otherwise land in the wrong fields without any
     * compile error.
     */
    public MyProfileDetailsRequest(String pUniqueID, String pAppID, String pDeviceType, String pDeviceID) {
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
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

    public String getpDeviceID() {
        return pDeviceID;
    }

    public void setpDeviceID(String pDeviceID) {
        this.pDeviceID = pDeviceID;
    }
}
