/*
 * Holds one Response string read from JSON.
 */
package com.jalbevo.uspdhub.models.survey.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertResponseData {

    @SerializedName("Response")
    @Expose
    private String Response;

    public String getResponse() {
        // A missing or null Response comes back as "", so callers need no null check.
        return Response != null ? Response : "";
    }

    public void setResponse(String response) {
        Response = response;
    }

}
