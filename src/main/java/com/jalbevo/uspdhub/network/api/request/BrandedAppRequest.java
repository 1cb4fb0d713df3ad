package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Business/GetBrandedAppFavorites, which gives the app's starting businesses.
 */
public class BrandedAppRequest {

    private String pVCode;
    private String pAppID;
    private String pUniqueDeviceID;
    private String pDeviceID;
    private String pDeviceType;
    private String pIconSize;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public BrandedAppRequest(String pVCode, String pAppID, String pUniqueDeviceID, String pDeviceID, String pDeviceType, String pIconSize) {
        this.pVCode = pVCode;
        this.pAppID = pAppID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pIconSize = pIconSize;
    }
}
