/*
 * Holds two string values fixed by the constructor; with only getters and no setters, this class
 * offers no way to change them afterward.
 */
package com.jalbevo.uspdhub.network.api.request;

public class ValidateMobileAppPinRequest {
    private String pAppName;
    private String pPin;

    public ValidateMobileAppPinRequest(String pAppName, String pPin) {
        this.pAppName = pAppName;
        this.pPin = pPin;
    }

    public String getpAppName() {
        return pAppName;
    }

    public String getpPin() {
        return pPin;
    }
}
