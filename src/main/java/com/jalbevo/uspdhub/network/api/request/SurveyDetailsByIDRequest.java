/*
 * Mutable holder for six strings: a profile ID, four device and app identifiers and a survey ID.
 * The constructor sets all six, and each getter and setter pair reads or replaces one field with
 * no checks.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SurveyDetailsByIDRequest {

    private String pProfileID, pDeviceID, pDeviceType, pAppID , pUniqueID,pSurveyID;

    /**
     * pSurveyID is the last parameter, after the device fields, while pProfileID comes first. Both
     * are String, so swapping them compiles without error.
     */
    public SurveyDetailsByIDRequest(String pProfileID, String pDeviceID, String pDeviceType,
                                    String pAppID, String pUniqueID, String pSurveyID) {
        this.pProfileID = pProfileID;
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pSurveyID = pSurveyID;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    public void setpProfileID(String pProfileID) {
        this.pProfileID = pProfileID;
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

    public String getpUniqueID() {
        return pUniqueID;
    }

    public void setpUniqueID(String pUniqueID) {
        this.pUniqueID = pUniqueID;
    }

    public String getpSurveyID() {
        return pSurveyID;
    }

    /**
     * Changing only the survey ID lets the same instance be reused for another survey on the same
     * profile and device.
     */
    public void setpSurveyID(String pSurveyID) {
        this.pSurveyID = pSurveyID;
    }
}
