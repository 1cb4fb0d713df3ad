/*
 * Mutable holder for eight strings grouped into one request: a scanner URL, a vertical code,
 * device and app identifiers, an app version and an icon size. The constructor sets all of them,
 * and each accessor pair reads or overwrites one field with no validation. The URL, version and
 * size therefore stay exactly as the caller's text.
 */
package com.jalbevo.uspdhub.network.api.request;

public class ProfileDetailsByQRCOde {
    /**
     * pIconSize and pAppVersion are kept as strings rather than numbers, so no parsing or range
     * check happens here.
     */
    private String pQRCodeScannerUrl, pVerticalCode, pDeviceID, pDeviceType, pAppID, pUniqueDeviceID, pAppVersion,
            pIconSize;

    /**
     * All eight parameters are String and positional. pDeviceID, pAppID and pUniqueDeviceID sit
     * close together, so a misordered call compiles without error.
     */
    public ProfileDetailsByQRCOde(String pQRCodeScannerUrl, String pVerticalCode, String pDeviceID, String pDeviceType,
                                  String pAppID, String pUniqueDeviceID, String pAppVersion, String pIconSize) {
        this.pQRCodeScannerUrl = pQRCodeScannerUrl;
        this.pVerticalCode = pVerticalCode;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pAppID = pAppID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pAppVersion = pAppVersion;
        this.pIconSize = pIconSize;
    }

    public String getpQRCodeScannerUrl() {
        return pQRCodeScannerUrl;
    }

    /**
     * Replaces the scanner URL as given; the text is not parsed or trimmed.
     */
    public void setpQRCodeScannerUrl(String pQRCodeScannerUrl) {
        this.pQRCodeScannerUrl = pQRCodeScannerUrl;
    }

    public String getpVerticalCode() {
        return pVerticalCode;
    }

    public void setpVerticalCode(String pVerticalCode) {
        this.pVerticalCode = pVerticalCode;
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

    public String getpAppVersion() {
        return pAppVersion;
    }

    public void setpAppVersion(String pAppVersion) {
        this.pAppVersion = pAppVersion;
    }

    public String getpIconSize() {
        return pIconSize;
    }

    public void setpIconSize(String pIconSize) {
        this.pIconSize = pIconSize;
    }
}
