/*
 * Holds a profile reply body: the ProfileDetails list of Profile records and a Categories list of
 * BulletinCategory from the bulletins models, both filled by Gson.
 */
package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;

import java.util.ArrayList;
import java.util.List;

public class Response {

    @SerializedName("ProfileDetails")
    @Expose
    private List<Profile> profileDetails = null;

    @SerializedName("Categories")
    @Expose
    private List<BulletinCategory> categories = new ArrayList<>();

    public List<Profile> getProfileDetails() {
        return profileDetails;
    }

    public void setProfileDetails(List<Profile> profileDetails) {
        this.profileDetails = profileDetails;
    }

    public List<BulletinCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<BulletinCategory> categories) {
        this.categories = categories;
    }
}
