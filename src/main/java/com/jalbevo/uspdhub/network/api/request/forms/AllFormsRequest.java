/*
 * Holds three identifier strings fixed at construction and read back through getters; nothing
 * checks or converts them, so null or empty values pass through unchanged.
 */
package com.jalbevo.uspdhub.network.api.request.forms;

public class AllFormsRequest {

    public AllFormsRequest(String pUserModuleID, String pProfileID, String pUserID) {
        this.pUserModuleID = pUserModuleID;
        this.pProfileID = pProfileID;
        this.pUserID = pUserID;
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

    private String pUserModuleID;
    private String pProfileID;
    private String pUserID;
}
