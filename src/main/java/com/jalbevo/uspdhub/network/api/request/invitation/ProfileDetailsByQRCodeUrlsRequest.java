/*
 * Groups a scanned QR code URL with a vertical code, device, app, icon size and version
 * identifiers. The object is fixed at construction and read through getters only.
 */
package com.jalbevo.uspdhub.network.api.request.invitation;

public class ProfileDetailsByQRCodeUrlsRequest {

    /**
     * The eight String parameters are assigned in order. The URL is stored verbatim, neither
     * parsed nor checked, so a malformed or empty value reaches whoever calls
     * getpQRCodeScannerUrl.
     */
    public ProfileDetailsByQRCodeUrlsRequest(String pQRCodeScannerUrl, String pVerticalCode, String pDeviceID, String pDeviceType, String pAppID, String pIconSize, String pUniqueID, String pAppVersion) {
        this.pQRCodeScannerUrl = pQRCodeScannerUrl;
        this.pVerticalCode = pVerticalCode;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pAppID = pAppID;
        this.pIconSize = pIconSize;
        this.pUniqueID = pUniqueID;
        this.pAppVersion = pAppVersion;
    }

    public String getpQRCodeScannerUrl() {
        return pQRCodeScannerUrl;
    }

    public String getpVerticalCode() {
        return pVerticalCode;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpIconSize() {
        return pIconSize;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public String getpAppVersion() {
        return pAppVersion;
    }

    private String pQRCodeScannerUrl;
    private String pVerticalCode;
    private String pDeviceID;
    private String pDeviceType;
    private String pAppID;
    /**
     * pIconSize and pAppVersion are kept as text, so callers must format any numbers themselves
     * before passing them in.
     */
    private String pIconSize;
    private String pUniqueID;
    private String pAppVersion;


}
