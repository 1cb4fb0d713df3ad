/*
 * A Gson-mapped holder for a profile's home page content, where HomeContent comes from the JSON
 * key "HomeContent". profileId has no Gson annotations and defaults to "".
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Home {

    private String profileId = "";
    @Expose
    @SerializedName("HomeContent")
    private String HomeContent;

    public String getHomeContent() {
        return HomeContent;
    }

    public void setHomeContent(String homeContent) {
        this.HomeContent = homeContent;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
