/*
 * Wrapper whose Response JSON key Gson reads into a MyProfileDetails; the getter and setter are
 * named for the key, not the field.
 */
package com.jalbevo.uspdhub.models.myprofiledetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyProfileDetailsData {

    @SerializedName("Response")
    @Expose
    private MyProfileDetails MyProfileDetails;

    public MyProfileDetails getResponse() {
        return MyProfileDetails;
    }

    public void setResponse(MyProfileDetails response) {
        MyProfileDetails = response;
    }
}
