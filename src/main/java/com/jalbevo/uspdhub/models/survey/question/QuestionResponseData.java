/*
 * Wraps the list of Question objects found under the JSON key Response.
 */
package com.jalbevo.uspdhub.models.survey.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionResponseData {

    /**
     * The field is named questions, but the getter and setter keep the Response name of its JSON
     * key.
     */
    @SerializedName("Response")
    @Expose
    private List<Question> questions = new ArrayList<>();

    public List<Question> getResponse() {
        return questions;
    }

    public void setResponse(List<Question> response) {
        this.questions = response;
    }

}
