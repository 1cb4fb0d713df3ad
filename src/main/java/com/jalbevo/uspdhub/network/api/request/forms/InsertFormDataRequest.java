/*
 * Packages one form submission: nine identifying strings plus a list of FormRequest element/value
 * entries. All of them are supplied to a single constructor and read only through getters.
 */
package com.jalbevo.uspdhub.network.api.request.forms;

import java.util.List;

public class InsertFormDataRequest {

    /**
     * The list reference is kept, not copied. Later changes to the caller's list, or to its
     * FormRequest entries through their setters, show up in this request, and a null list is
     * stored as null.
     */
    public InsertFormDataRequest(String pFormID, String pUserModuleID, String pProfileID, String pUserID, String pAppID, String pCustomID, String pUniqueID, String responseType, String osType, List<FormRequest> pFormData) {
        this.pFormID = pFormID;
        this.pUserModuleID = pUserModuleID;
        this.pProfileID = pProfileID;
        this.pUserID = pUserID;
        this.pAppID = pAppID;
        this.pCustomID = pCustomID;
        this.pUniqueID = pUniqueID;
        // ResponseType and OSType are capitalized, unlike the p-prefixed fields, and their getters
        // follow that spelling exactly.
        ResponseType = responseType;
        OSType = osType;
        this.pFormData = pFormData;
    }

    public String getpFormID() {
        return pFormID;
    }

    public String getpUserModuleID() {
        return pUserModuleID;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    public String getpUserID() {
        return pUserID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpCustomID() {
        return pCustomID;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public String getResponseType() {
        return ResponseType;
    }

    public String getOSType() {
        return OSType;
    }

    public List<FormRequest> getpFormData() {
        return pFormData;
    }

    private String pFormID;
    private String pUserModuleID;
    private String pProfileID;
    private String pUserID;
    private String pAppID;
    private String pCustomID;
    private String pUniqueID;
    private String ResponseType;
    private String OSType;
    private List<FormRequest> pFormData;
}
