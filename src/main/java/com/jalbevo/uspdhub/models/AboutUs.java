/*
 * Gson-bound holder for an about-us page. The HTML is read from the "AboutUsContent" key, while
 * profileId has no Gson annotations and is filled through its public field or setter.
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutUs {
    @SerializedName(value = "AboutUsContent")
    @Expose
    private String htmlContent;
    public String profileId;

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
