/*
 * Wraps a ResetPassCodeResponse under the JSON key Response, the outer layer Gson parses before
 * the passcode fields are reached.
 */
package com.jalbevo.uspdhub.models.restpasscode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasscodeResponseData {

    @SerializedName("Response")
    @Expose
    private ResetPassCodeResponse Response;

    public ResetPassCodeResponse getResponse() {
        return Response;
    }

    public void setResponse(ResetPassCodeResponse response) {
        Response = response;
    }

}
