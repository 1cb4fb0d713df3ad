/*
 * Holder for six strings that are set only by the constructor: mobile number, unique device ID,
 * app ID, device type, PIDs and module type. It has getters but no setters, so once an instance is
 * built its values cannot be changed through its methods.
 */
package com.jalbevo.uspdhub.network.api.request;

public class ResetPassCodeRequest {

    private String pMobileNumber,pUniqueDeviceID,pAppID,pDeviceType,pPIDs,pModuleType;

    /**
     * pPIDs is one string, so any group of PIDs must already be combined by the caller before
     * construction.
     */
    public ResetPassCodeRequest(String pMobileNumber, String pUniqueDeviceID, String pAppID, String pDeviceType, String pPIDs, String pModuleType) {
        this.pMobileNumber = pMobileNumber;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
        this.pPIDs = pPIDs;
        this.pModuleType = pModuleType;
    }

    public String getpMobileNumber() {
        return pMobileNumber;
    }

    public String getpUniqueDeviceID() {
        return pUniqueDeviceID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public String getpPIDs() {
        return pPIDs;
    }

    public String getpModuleType() {
        return pModuleType;
    }
}
