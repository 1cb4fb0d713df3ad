/*
 * Bundles seven String values with a List of SurveyAnswer items; all are set together in the
 * constructor and each is exposed through a getter and setter. The list is kept by reference, not
 * copied, so the caller and this object share one list. Additions or removals made through either
 * side after construction show up in the other.
 */
package com.jalbevo.uspdhub.network.api.request;

import java.util.List;

public class InsertSurveyAnswerRequest {

    private String pDeviceID;
    private String pDeviceType;
    private String pAppID;
    private String pUniqueID;
    private String pQID;
    private String pSurveyID;
    private String pIsCompleted;

    /**
     * pAnswers is the only parameter that is not a String. A null list is stored as null, and
     * getpAnswers then returns null.
     */
    public InsertSurveyAnswerRequest(String pDeviceID, String pDeviceType, String pAppID, String pUniqueID, String pQID, String pSurveyID, String pIsCompleted, List<SurveyAnswer> pAnswers) {
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pQID = pQID;
        this.pSurveyID = pSurveyID;
        this.pIsCompleted = pIsCompleted;
        this.pAnswers = pAnswers;
    }

    /**
     * Declared after the constructor but with no initializer, so its place in the source has no
     * effect on the value the constructor assigns.
     */
    private List<SurveyAnswer> pAnswers;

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

    public String getpQID() {
        return pQID;
    }

    public void setpQID(String pQID) {
        this.pQID = pQID;
    }

    public String getpSurveyID() {
        return pSurveyID;
    }

    public void setpSurveyID(String pSurveyID) {
        this.pSurveyID = pSurveyID;
    }

    public String getpIsCompleted() {
        return pIsCompleted;
    }

    public void setpIsCompleted(String pIsCompleted) {
        this.pIsCompleted = pIsCompleted;
    }

    public List<SurveyAnswer> getpAnswers() {
        return pAnswers;
    }

    /**
     * Replaces the whole list reference; the list held before is left unchanged.
     */
    public void setpAnswers(List<SurveyAnswer> pAnswers) {
        this.pAnswers = pAnswers;
    }

}
