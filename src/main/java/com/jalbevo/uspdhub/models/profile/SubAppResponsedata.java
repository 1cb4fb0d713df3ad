package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Business/GetSubAppsByParentPID and Business/GetSubAppsBySearch. The profiles sit under
 * the JSON key "Response"; the field stays null when that key is absent.
 */
public class SubAppResponsedata {

    @SerializedName("Response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }
}
