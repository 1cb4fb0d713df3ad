/*
 * Describes one tool button as Gson reads it from JSON, with field names mapped to the server's
 * capitalised keys and getters and setters over each field. The selected icon is not read from
 * JSON; it is derived on demand from the default icon path, so only "Icon" needs to arrive.
 * Several fields are public, so callers can read and write them directly as well as through the
 * accessors.
 */
package com.jalbevo.uspdhub.models.tool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tool {

    @Expose
    @SerializedName("DisplayOrderType")
    public String DisplayOrderType;

    @Expose
    @SerializedName("ID")
    public String ID;

    @Expose
    @SerializedName("UserModuleID")
    public String UserModuleID;

    @Expose
    @SerializedName("Name")
    public String Name;
    /**
     * Gson reads the "Icon" key into this field; it is the unselected image path that
     * getIconSelected rewrites.
     */
    @Expose
    @SerializedName("Icon")
    public String iconDefault;

    public String iconSelected;

    @Expose
    @SerializedName("ButtonsOrderNo")
    private String ButtonsOrderNo;

    @Expose
    @SerializedName("TabType")
    private String TabType;

    @Expose
    @SerializedName("NoItemsMessage")
    public String noItemsMessage;

    @Expose
    @SerializedName("ProfileID")
    public String profileId;


    public String getDisplayOrderType() {
        return DisplayOrderType;
    }

    public void setDisplayOrderType(String displayOrderType) {
        DisplayOrderType = displayOrderType;
    }

    public String getUserModuleID() {
        return UserModuleID;
    }

    public void setUserModuleID(String userModuleID) {
        UserModuleID = userModuleID;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getNoItemsMessage() {
        return noItemsMessage;
    }

    public void setNoItemsMessage(String noItemsMessage) {
        this.noItemsMessage = noItemsMessage;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getIconDefault() {
        return iconDefault;
    }

    public void setIconDefault(String iconDefault) {
        this.iconDefault = iconDefault;
    }

    /**
     * Replaces every "_n_" in the default icon path with "_s_", so "tab_n_info.png" becomes
     * "tab_s_info.png". A path without "_n_" comes back unchanged, and a null iconDefault throws
     * NullPointerException.
     */
    public String getIconSelected() {
        return getIconDefault().replace("_n_", "_s_");
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTabType() {
        return TabType;
    }

    public void setTabType(String tabType) {
        TabType = tabType;
    }

    public String getButtonsOrderNo() {
        return ButtonsOrderNo;
    }

    public void setButtonsOrderNo(String buttonsOrderNo) {
        ButtonsOrderNo = buttonsOrderNo;
    }
}
