/*
 * Mutable pair of an answer text and an option ID. Both are plain strings set by the constructor
 * and changeable through their setters.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SurveyAnswer {

    private String pAnswerText, pOptionID;

    /**
     * Either value may be null; nothing checks that at least one is given.
     */
    public SurveyAnswer(String pAnswerText, String pOptionID) {
        this.pAnswerText = pAnswerText;
        this.pOptionID = pOptionID;
    }

    public String getpAnswerText() {
        return pAnswerText;
    }

    public void setpAnswerText(String pAnswerText) {
        this.pAnswerText = pAnswerText;
    }

    public String getpOptionID() {
        return pOptionID;
    }

    public void setpOptionID(String pOptionID) {
        this.pOptionID = pOptionID;
    }
}
