package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Common/GetAppDefultImages: the app and the device's kind and screen.
 */
public class DefaultImageRequest {

    private String pAppID;
    private String pVCode;
    private String pDeviceType;
    private String pIconSize;
    private String pTabletName;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public DefaultImageRequest(String pAppID, String pVCode, String pDeviceType, String pIconSize, String pTabletName) {
        this.pAppID = pAppID;
        this.pVCode = pVCode;
        this.pDeviceType = pDeviceType;
        this.pIconSize = pIconSize;
        this.pTabletName = pTabletName;
    }
}
