/*
 * Holds one bulletin item as Gson reads it, with every JSON value kept as a String, including
 * flags, dates and the order number. The fields are public and also have getters. Only getTitle
 * and getThumbUrl turn null into "", and only when read through those getters; direct field access
 * can still see null.
 */
package com.jalbevo.uspdhub.models.bulletins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bulletin {

    @SerializedName("BulletinID")
    @Expose
    public String id;
    @SerializedName("Title")
    @Expose
    public String title;
    /**
     * Flags such as this one and isContactUs arrive as strings, so callers must compare text
     * rather than test a boolean.
     */
    @SerializedName("IsAlternatePhone")
    @Expose
    public String isAlternatePhone;
    @SerializedName("IsContactUs")
    @Expose
    public String isContactUs;
    @SerializedName("BulletinURL")
    @Expose
    public String url;
    /**
     * The JSON key is "CateName", not "CatName"; keep the annotation if the field is renamed.
     */
    @SerializedName("CateName")
    @Expose
    public String catName;
    @SerializedName("BulletinHTML")
    @Expose
    public String bulletinHTML;
    @SerializedName("ItemPublishedMessage")
    @Expose
    public String ItemPublishedMessage;
    @SerializedName("PublishDate")
    @Expose
    public String publishDate;
    @SerializedName("ItemStatus")
    @Expose
    public String itemStatus;
    @SerializedName("ProfileID")
    @Expose
    public String profileID;

    @SerializedName("CreatedDate")
    @Expose
    public String createDate;
    @SerializedName("ModifyDate")
    @Expose
    public String modifyDate;

    @SerializedName("IsVisible")
    @Expose
    public String isVisible;

    /**
     * The order number arrives as text. bulletinOrderNumber below is not bound to JSON and stays 0
     * until setBulletinOrderNumber is called, so sorting on the int needs this string parsed
     * first.
     */
    @SerializedName("ItemOrderNumber")
    @Expose
    public String bulletinOrderNumberStr;
    public int bulletinOrderNumber;

    /**
     * The "" default covers a missing key, but a JSON null still overwrites it, hence the null
     * check in getThumbUrl.
     */
    @SerializedName("ThumbUrl")
    @Expose
    public String thumbUrl = "";

    public String getThumbUrl() {
        return thumbUrl != null ? thumbUrl : "";
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getItemPublishedMessage() {
        return ItemPublishedMessage;
    }

    public void setItemPublishedMessage(String itemPublishedMessage) {
        ItemPublishedMessage = itemPublishedMessage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getBulletinHTML() {
        return bulletinHTML;
    }

    public void setBulletinHTML(String bulletinHTML) {
        this.bulletinHTML = bulletinHTML;
    }

    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public int getBulletinOrderNumber() {
        return bulletinOrderNumber;
    }

    public void setBulletinOrderNumber(int bulletinOrderNumber) {
        this.bulletinOrderNumber = bulletinOrderNumber;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns "" for a null title, so callers can concatenate or measure it without a null check.
     */
    public String getTitle() {
        return title != null ? title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getIsAlternatePhone() {
        return isAlternatePhone;
    }

    public void setIsAlternatePhone(String isAlternatePhone) {
        this.isAlternatePhone = isAlternatePhone;
    }


    public String getIsContactUs() {
        return isContactUs;
    }

    public void setIsContactUs(String isContactUs) {
        this.isContactUs = isContactUs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getBulletinOrderNumberStr() {
        return bulletinOrderNumberStr;
    }

    public void setBulletinOrderNumberStr(String bulletinOrderNumberStr) {
        this.bulletinOrderNumberStr = bulletinOrderNumberStr;
    }
}
