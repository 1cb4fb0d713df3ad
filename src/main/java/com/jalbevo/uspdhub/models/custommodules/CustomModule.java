/*
 * Holds one custom-module item as Gson reads it. Its fields mirror Bulletin's but are private and
 * add VerticalLogo and UserModuleID. Every value is kept as a String. Null is turned into "" only
 * by getCustomBulletinID and getThumbUrl; the other getters return the raw field.
 */
package com.jalbevo.uspdhub.models.custommodules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomModule {
    /**
     * The JSON key is "CustomBulletinID", so this class cannot parse a plain bulletin's
     * "BulletinID".
     */
    @SerializedName("CustomBulletinID")
    @Expose
    private String CustomBulletinID;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("IsAlternatePhone")
    @Expose
    private String IsAlternatePhone;
    @SerializedName("IsContactUs")
    @Expose
    private String IsContactUs;
    @SerializedName("BulletinURL")
    @Expose
    private String BulletinURL;
    @SerializedName("CateName")
    @Expose
    private String CateName;
    @SerializedName("VerticalLogo")
    @Expose
    private String VerticalLogo;
    @SerializedName("BulletinHTML")
    @Expose
    private String BulletinHTML;
    @SerializedName("ItemPublishedMessage")
    @Expose
    private String ItemPublishedMessage;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("ItemStatus")
    @Expose
    private String ItemStatus;
    /**
     * Kept as text and not checked or converted here.
     */
    @SerializedName("UserModuleID")
    @Expose
    private String UserModuleID;
    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;
    @SerializedName("ModifyDate")
    @Expose
    private String ModifyDate;
    /**
     * The field and its accessors are spelled IsVisibe, but the annotation binds it to the JSON
     * key "IsVisible"; renaming the Java field alone does not change parsing.
     */
    @SerializedName("IsVisible")
    @Expose
    private String IsVisibe;

    /**
     * The order number arrives as text; itemOrderNumber below has no JSON binding and reads 0
     * until setItemOrderNumber stores a parsed value.
     */
    @SerializedName("ItemOrderNumber")
    @Expose
    private String ItemOrderNumberStr;
    private int itemOrderNumber;

    /**
     * The "" default covers a missing key only; a JSON null replaces it, which getThumbUrl then
     * maps back to "".
     */
    @SerializedName("ThumbUrl")
    @Expose
    private String thumbUrl = "";


    /**
     * Returns "" when the ID is null, so callers can compare or concatenate it without a null
     * check.
     */
    public String getCustomBulletinID() {
        return CustomBulletinID != null ? CustomBulletinID : "";
    }

    public void setCustomBulletinID(String customBulletinID) {
        CustomBulletinID = customBulletinID;
    }

    /**
     * Unlike Bulletin.getTitle, this returns null when the title is missing.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIsAlternatePhone() {
        return IsAlternatePhone;
    }

    public void setIsAlternatePhone(String isAlternatePhone) {
        IsAlternatePhone = isAlternatePhone;
    }

    public String getIsContactUs() {
        return IsContactUs;
    }

    public void setIsContactUs(String isContactUs) {
        IsContactUs = isContactUs;
    }

    public String getBulletinURL() {
        return BulletinURL;
    }

    public void setBulletinURL(String bulletinURL) {
        BulletinURL = bulletinURL;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public String getVerticalLogo() {
        return VerticalLogo;
    }

    public void setVerticalLogo(String verticalLogo) {
        VerticalLogo = verticalLogo;
    }



    public String getBulletinHTML() {
        return BulletinHTML;
    }

    public void setBulletinHTML(String bulletinHTML) {
        BulletinHTML = bulletinHTML;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public int getItemOrderNumber() {
        return itemOrderNumber;
    }

    public void setItemOrderNumber(int itemOrderNumber) {
        this.itemOrderNumber = itemOrderNumber;
    }

    public String getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(String itemStatus) {
        ItemStatus = itemStatus;
    }

    public String getUserModuleID() {
        return UserModuleID;
    }

    public void setUserModuleID(String userModuleID) {
        UserModuleID = userModuleID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getThumbUrl() {
        return thumbUrl != null ? thumbUrl : "";
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getIsVisibe() {
        return IsVisibe;
    }

    public void setIsVisibe(String isVisibe) {
        IsVisibe = isVisibe;
    }

    public String getItemPublishedMessage() {
        return ItemPublishedMessage;
    }

    public void setItemPublishedMessage(String itemPublishedMessage) {
        ItemPublishedMessage = itemPublishedMessage;
    }

    public String getItemOrderNumberStr() {
        return ItemOrderNumberStr;
    }

    public void setItemOrderNumberStr(String itemOrderNumberStr) {
        ItemOrderNumberStr = itemOrderNumberStr;
    }
}
