/*
 * Bundles eight strings identifying a form, a user module, an app, a profile and a device. All of
 * them are set once in the constructor and read back through matching getters, with no setters.
 */
package com.jalbevo.uspdhub.network.api.request.forms;

public class FormDataByIDRequest {

    /**
     * Arguments are stored in parameter order with no trimming or validation. Swapping two
     * adjacent String parameters, such as pDeviceID and pDeviceType, still compiles and silently
     * yields a wrong request.
     */
    public FormDataByIDRequest(String pFormID, String pUserModuleID, String pCustomID, String pAppID, String pProfileID, String pUniqueID, String pDeviceID, String pDeviceType) {
        this.pFormID = pFormID;
        this.pUserModuleID = pUserModuleID;
        this.pCustomID = pCustomID;
        this.pAppID = pAppID;
        this.pProfileID = pProfileID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
    }

    public String getpFormID() {
        return pFormID;
    }

    public String getpUserModuleID() {
        return pUserModuleID;
    }

    public String getpCustomID() {
        return pCustomID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    private String pFormID;
    private String pUserModuleID;
    private String pCustomID;
    private String pAppID;
    private String pProfileID;
    private String pUniqueID;
    private String pDeviceID;
    private String pDeviceType;
}
