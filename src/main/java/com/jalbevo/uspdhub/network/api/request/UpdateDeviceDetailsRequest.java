/*
 * Holds sixteen string values, set by the constructor and exposed through one getter and setter
 * each. Two accessor pairs use names that differ from the fields they touch, and one field breaks
 * the prefix pattern the others follow, so lookups should go by the code below rather than by
 * matching names. No value is checked or converted.
 */
package com.jalbevo.uspdhub.network.api.request;

public class UpdateDeviceDetailsRequest {

    private String pDeviceID;
    private String pUniqueDeviceID;
    private String pProfileID;
    private String pAppID;
    private String pDeviceType;
    private String pAppVersion;
    private String pUDID;
    private String pOSVersion;
    /**
     * DevicePhoneNumber starts upper case and lacks the p prefix the other fields use; its
     * accessors are getDevicePhoneNumber and setDevicePhoneNumber.
     */
    private String DevicePhoneNumber;
    private String pDeviceModelName;
    private String pDeviceModelNumber;
    private String pDeviceProductName;
    private String pCellularTechnology;
    private String pIMEI;
    private String pCurrentCarrierNetwork;
    private String pSIMNetwork;

    /**
     * Sixteen positional String parameters: swapping any two compiles without warning and stores
     * each value in the other field, so callers must follow this exact order.
     */
    public UpdateDeviceDetailsRequest(String pDeviceID, String pUniqueDeviceID, String pProfileID, String pAppID,
                                      String pDeviceType, String pAppVersion, String pUDID, String pOSVersion, String devicePhoneNumber,
                                      String pDeviceModelName, String pDeviceModelNumber, String pDeviceProductName, String pCellularTechnology,
                                      String pIMEI, String pCurrentCarrierNetwork, String pSIMNetwork) {
        this.pDeviceID = pDeviceID;
        this.pUniqueDeviceID = pUniqueDeviceID;
        this.pProfileID = pProfileID;
        this.pAppID = pAppID;
        this.pDeviceType = pDeviceType;
        this.pAppVersion = pAppVersion;
        this.pUDID = pUDID;
        this.pOSVersion = pOSVersion;
        // No this prefix is needed here because the parameter devicePhoneNumber differs in case
        // from the field DevicePhoneNumber, so the left-hand name resolves to the field.
        DevicePhoneNumber = devicePhoneNumber;
        this.pDeviceModelName = pDeviceModelName;
        this.pDeviceModelNumber = pDeviceModelNumber;
        this.pDeviceProductName = pDeviceProductName;
        this.pCellularTechnology = pCellularTechnology;
        this.pIMEI = pIMEI;
        this.pCurrentCarrierNetwork = pCurrentCarrierNetwork;
        this.pSIMNetwork = pSIMNetwork;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public void setpDeviceID(String pDeviceID) {
        this.pDeviceID = pDeviceID;
    }

    /**
     * Named getpUniqueID, but it returns pUniqueDeviceID; the accessor name and the field name do
     * not match.
     */
    public String getpUniqueID() {
        return pUniqueDeviceID;
    }

    /**
     * Setter counterpart of getpUniqueID, writing into pUniqueDeviceID.
     */
    public void setpUniqueID(String pUniqueDeviceID) {
        this.pUniqueDeviceID = pUniqueDeviceID;
    }

    /**
     * Named getpPID, but it reads pProfileID, so a search for a pPID field in this class finds
     * only this accessor pair.
     */
    public String getpPID() {
        return pProfileID;
    }

    /**
     * Writes pProfileID despite the setpPID name.
     */
    public void setpPID(String pProfileID) {
        this.pProfileID = pProfileID;
    }

    public String getpAppID() {
        return pAppID;
    }

    public void setpAppID(String pAppID) {
        this.pAppID = pAppID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public void setpDeviceType(String pDeviceType) {
        this.pDeviceType = pDeviceType;
    }

    public String getpAppVersion() {
        return pAppVersion;
    }

    public void setpAppVersion(String pAppVersion) {
        this.pAppVersion = pAppVersion;
    }

    /**
     * pUDID is a separate field from pDeviceID and pUniqueDeviceID; each is set and read on its
     * own, and nothing here copies one into another.
     */
    public String getpUDID() {
        return pUDID;
    }

    public void setpUDID(String pUDID) {
        this.pUDID = pUDID;
    }

    public String getpOSVersion() {
        return pOSVersion;
    }

    public void setpOSVersion(String pOSVersion) {
        this.pOSVersion = pOSVersion;
    }

    public String getDevicePhoneNumber() {
        return DevicePhoneNumber;
    }

    public void setDevicePhoneNumber(String devicePhoneNumber) {
        DevicePhoneNumber = devicePhoneNumber;
    }

    public String getpDeviceModelName() {
        return pDeviceModelName;
    }

    public void setpDeviceModelName(String pDeviceModelName) {
        this.pDeviceModelName = pDeviceModelName;
    }

    public String getpDeviceModelNumber() {
        return pDeviceModelNumber;
    }

    public void setpDeviceModelNumber(String pDeviceModelNumber) {
        this.pDeviceModelNumber = pDeviceModelNumber;
    }

    public String getpDeviceProductName() {
        return pDeviceProductName;
    }

    public void setpDeviceProductName(String pDeviceProductName) {
        this.pDeviceProductName = pDeviceProductName;
    }

    public String getpCellularTechnology() {
        return pCellularTechnology;
    }

    public void setpCellularTechnology(String pCellularTechnology) {
        this.pCellularTechnology = pCellularTechnology;
    }

    /**
     * pIMEI is held as a String, so leading zeros or any other formatting are kept exactly as
     * passed.
     */
    public String getpIMEI() {
        return pIMEI;
    }

    public void setpIMEI(String pIMEI) {
        this.pIMEI = pIMEI;
    }

    public String getpCurrentCarrierNetwork() {
        return pCurrentCarrierNetwork;
    }

    public void setpCurrentCarrierNetwork(String pCurrentCarrierNetwork) {
        this.pCurrentCarrierNetwork = pCurrentCarrierNetwork;
    }

    public String getpSIMNetwork() {
        return pSIMNetwork;
    }

    /**
     * Last of the setters; none of them validates input, so null is stored as is.
     */
    public void setpSIMNetwork(String pSIMNetwork) {
        this.pSIMNetwork = pSIMNetwork;
    }
}
