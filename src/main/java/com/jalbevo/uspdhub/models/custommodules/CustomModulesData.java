/*
 * Outer envelope whose "Response" key carries the CustomModuleResponse, matching the shape
 * BulletinsData uses for bulletins.
 */
package com.jalbevo.uspdhub.models.custommodules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomModulesData {

    @SerializedName("Response")
    @Expose
    private CustomModuleResponse Response;

    public CustomModuleResponse getResponse() {
        return Response;
    }

    public void setResponse(CustomModuleResponse response) {
        Response = response;
    }
}
