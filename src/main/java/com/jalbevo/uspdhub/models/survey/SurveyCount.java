/*
 * Pairs a ProfileID with a survey Count, both held as strings exactly as the JSON gives them, so a
 * count needs parsing before any arithmetic.
 */
package com.jalbevo.uspdhub.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyCount {

    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("Count")
    @Expose
    private String Count;

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String ProfileID) {
        this.ProfileID = ProfileID;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

}
