/*
 * Top-level wrapper that Gson fills from a JSON object whose "Response" key holds a
 * PSCAddOnsItemResponse, so callers reach the items through getResponse().getItems().
 */
package com.jalbevo.uspdhub.models.pscaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSCAddOnsItemResponseData {

    @SerializedName("Response")
    @Expose
    private PSCAddOnsItemResponse Response;

    public PSCAddOnsItemResponse getResponse() {
        return Response;
    }

    public void setResponse(PSCAddOnsItemResponse response) {
        this.Response = response;
    }

}
