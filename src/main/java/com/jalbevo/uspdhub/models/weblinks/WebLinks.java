/*
 * Holds one web link entry as Gson decodes it, with getters and setters over each field: its id,
 * name, URL, category, profile, order number, status and modification date. Most string fields
 * start as empty strings, so a key missing from the JSON reads back as "" rather than null.
 */
package com.jalbevo.uspdhub.models.weblinks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebLinks {

    @Expose
    @SerializedName("LinkID")
    public String linkId = "";

    /**
     * Unlike the other ids this one is an int, so an absent key leaves it 0 rather than an empty
     * string.
     */
    @Expose
    @SerializedName("UserModuleID")
    private int UserModuleID;

    @Expose
    @SerializedName("Name")
    public String mName = "";

    @SerializedName("URL")
    @Expose
    public String mUrl = "";

    @Expose
    @SerializedName("CategoryID")
    public String mCategoryID = "";

    @SerializedName("ProfileID")
    @Expose
    public String mProfileId = "";

    /**
     * Has no default, so unlike the fields around it, it stays null when "ItemOrderNumber" is
     * absent.
     */
    @Expose
    @SerializedName("ItemOrderNumber")
    public String itemOrderNumber;

    @SerializedName("ItemStatus")
    @Expose
    public String itemStatus = "";

    /**
     * Kept as the raw string from "ModifyDate"; this class does no date parsing.
     */
    @Expose
    @SerializedName("ModifyDate")
    public String modifyDate = "";

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getItemOrderNumber() {
        return itemOrderNumber;
    }

    public void setItemOrderNumber(String itemOrderNumber) {
        this.itemOrderNumber = itemOrderNumber;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmCategoryID() {
        return mCategoryID;
    }

    public void setmCategoryID(String mCategoryID) {
        this.mCategoryID = mCategoryID;
    }

    public String getmProfileId() {
        return mProfileId;
    }

    public void setmProfileId(String mProfileId) {
        this.mProfileId = mProfileId;
    }

    public int getUserModuleID() {
        return UserModuleID;
    }

    public void setUserModuleID(int UserModuleID) {
        this.UserModuleID = UserModuleID;
    }
}
