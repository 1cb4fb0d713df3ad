/*
 * Gson wrapper for a JSON reply whose top-level "Response" object maps to a FormResponse, read
 * through getResponse.
 */
package com.jalbevo.uspdhub.modules.formmodule.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormResponseData {
    @SerializedName("Response")
    @Expose
    private FormResponse response;

    public FormResponse getResponse() {
        return response;
    }

    public void setResponse(FormResponse response) {
        this.response = response;
    }
}
