/*
 * Holds six String values that can only be supplied through the constructor, because the class has
 * getters but no setters. Nothing in the class changes the fields after construction.
 */
package com.jalbevo.uspdhub.network.api.request;

public class InsertBannerAdsClickCountRequest {

    private String pProfileID;
    private String pBannerAdID;
    private String pAppID;
    private String pUniqueDeviceID;
    private String pDeviceID;
    private String pDeviceType;


    /**
     * Order is profile, banner ad, app, unique device, device, then device type. Every parameter
     * is a String, so swapped arguments compile without warning.
     */
    public InsertBannerAdsClickCountRequest(String pProfileID, String pBannerAdID, String pAppID, String pUniqueDeviceID, String pDeviceID, String pDeviceType) {
        this.pProfileID = pProfileID;
        this.pBannerAdID = pBannerAdID;
        this.pAppID = pAppID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    public String getpBannerAdID() {
        return pBannerAdID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpUniqueDeviceID() {
        return pUniqueDeviceID;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }
}
