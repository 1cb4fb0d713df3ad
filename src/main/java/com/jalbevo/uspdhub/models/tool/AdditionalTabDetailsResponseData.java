/*
 * Models the top-level JSON object of the additional tab details reply. Gson fills its single
 * field from the "Response" key, which holds the tab's URL.
 */
package com.jalbevo.uspdhub.models.tool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionalTabDetailsResponseData {

    @SerializedName("Response")
    @Expose
    private AdditionalTabResponse AdditionalTabResponse;

    public AdditionalTabResponse getAdditionalTabResponse() {
        return AdditionalTabResponse;
    }

    public void setAdditionalTabResponse(AdditionalTabResponse additionalTabResponse) {
        AdditionalTabResponse = additionalTabResponse;
    }

}
