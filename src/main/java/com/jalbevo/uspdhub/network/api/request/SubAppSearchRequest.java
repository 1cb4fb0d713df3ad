/*
 * Holder for eight strings: the same VCode, icon size and device and app identifiers as
 * SubAppRequest, plus search keywords and a parent profile ID. Values are set once in the
 * constructor and exposed only through getters, since there are no setters.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SubAppSearchRequest {
    private String pVCode, pIconSize, pDeviceType, pDeviceID, pUniqueID, pAppID , pSearchKeyWords,pParentProfileID;

    /**
     * pSearchKeyWords is one string, so several keywords must already be combined by the caller;
     * nothing here trims or splits them.
     */
    public SubAppSearchRequest(String pVCode, String pIconSize, String pDeviceType,
                               String pDeviceID, String pUniqueID, String pAppID,
                               String pSearchKeyWords, String pParentProfileID) {
        this.pVCode = pVCode;
        this.pIconSize = pIconSize;
        this.pDeviceType = pDeviceType;
        this.pDeviceID = pDeviceID;
        this.pUniqueID = pUniqueID;
        this.pAppID = pAppID;
        this.pSearchKeyWords = pSearchKeyWords;
        this.pParentProfileID = pParentProfileID;
    }

    public String getpVCode() {
        return pVCode;
    }

    public String getpIconSize() {
        return pIconSize;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpSearchKeyWords() {
        return pSearchKeyWords;
    }

    public String getpParentProfileID() {
        return pParentProfileID;
    }
}
