/*
 * Gson data holder for a reply with one string field, read from and written to the JSON key
 * "Response".
 */
package com.jalbevo.uspdhub.network.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnSuccessResponse {

    @SerializedName("Response")
    @Expose
    private String Response;

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }
}
