/*
 * Wraps the list of Surveys found under the JSON key Response; the list begins empty, so an absent
 * key yields no surveys instead of null.
 */
package com.jalbevo.uspdhub.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyResponseData {

    @SerializedName("Response")
    @Expose
    private List<Surveys> Response = new ArrayList<>();

    public List<Surveys> getResponse() {
        return Response;
    }

    public void setResponse(List<Surveys> Response) {
        this.Response = Response;
    }

}
