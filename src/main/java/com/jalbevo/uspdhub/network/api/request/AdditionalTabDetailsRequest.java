package com.jalbevo.uspdhub.network.api.request;

/**
 * Body of Tools/GetAdditionalTabDetails: the user module, the tab's tool id (such as
 * "<PID>_001Tab") and the profile.
 */
public class AdditionalTabDetailsRequest {

    private String pUserModuleID;
    private String pButtonType;
    private String pProfileID;

    /**
     * All parameters are Strings matched by position, in the order of the fields above.
     */
    public AdditionalTabDetailsRequest(String pUserModuleID, String pButtonType, String pProfileID) {
        this.pUserModuleID = pUserModuleID;
        this.pButtonType = pButtonType;
        this.pProfileID = pProfileID;
    }
}
