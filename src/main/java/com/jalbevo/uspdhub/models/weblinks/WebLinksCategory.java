/*
 * Describes one web link category as Gson reads it: its id, name, profile id, status and
 * modification date, all kept as raw strings behind plain getters and setters. No field has a
 * default, so any key absent from the JSON leaves its field null.
 */
package com.jalbevo.uspdhub.models.weblinks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebLinksCategory {

    @Expose
    @SerializedName("WeblinksCatID")
    private String WeblinksCatID;

    @Expose
    @SerializedName("WeblinksCatName")
    private String WeblinksCatName;

    @Expose
    @SerializedName("ProfileID")
    private String ProfileID;

    /**
     * The status is kept as text; this class does not interpret its values.
     */
    @Expose
    @SerializedName("ItemStatus")
    private String ItemStatus;

    @Expose
    @SerializedName("ModifyDate")
    private String ModifyDate;

    public String getWeblinksCatID() {
        return WeblinksCatID;
    }

    public void setWeblinksCatID(String weblinksCatID) {
        this.WeblinksCatID = weblinksCatID;
    }

    public String getWeblinksCatName() {
        return WeblinksCatName;
    }

    public void setWeblinksCatName(String weblinksCatName) {
        this.WeblinksCatName = weblinksCatName;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        this.ProfileID = profileID;
    }

    public String getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.ItemStatus = itemStatus;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modified_date) {
        this.ModifyDate = modified_date;
    }

}
