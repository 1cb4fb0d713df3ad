/*
 * Describes one social media link entry: its ID, owning ProfileID, link and image URLs and
 * ItemStatus, all kept as strings exactly as they arrive in JSON, with no parsing or checks.
 */
package com.jalbevo.uspdhub.models.socialmedialink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SMediaLinks {

    /**
     * Field names mix cases, but Gson reads each one by the key in its annotation, so a rename is
     * safe only while the annotation stays.
     */
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("ProfileID")
    @Expose
    private String profileId;
    @SerializedName("LinkUrl")
    @Expose
    private String LinkUrl;
    @SerializedName("ImageUrl")
    @Expose
    private String ImageUrl;
    @SerializedName("ItemStatus")
    @Expose
    private String ItemStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(String itemStatus) {
        ItemStatus = itemStatus;
    }

}
