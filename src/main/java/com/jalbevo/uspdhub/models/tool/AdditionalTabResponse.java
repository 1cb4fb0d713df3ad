/*
 * Holds the inner "Response" object of the additional tab reply, mapping its "Url" key to the
 * string the fragment loads.
 */
package com.jalbevo.uspdhub.models.tool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionalTabResponse {

    @SerializedName("Url")
    @Expose
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

}
