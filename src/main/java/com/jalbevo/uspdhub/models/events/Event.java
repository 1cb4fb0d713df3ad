/*
 * Holds one event record that Gson reads from JSON. Annotated fields map the server's capitalized
 * keys, such as SDate, EDate and EventURL, to Java fields, and every mapped value is a String
 * except the int user module ID. Four Date fields sit beside these to hold parsed start and end
 * times. They have no JSON mapping, and nothing in this class fills them from the string dates, so
 * callers must set them through their setters before using them.
 */
package com.jalbevo.uspdhub.models.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Event {

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("ModifyDate")
    @Expose
    private String  modifyDate;

    /**
     * Primitive int, so a response without UserModuleID leaves it at 0 rather than null.
     */
    @SerializedName("UserModuleID")
    @Expose
    private int userModuleID;

    @SerializedName("ThumbUrl")
    @Expose
    private String thumbUrl;



    @SerializedName("ID")
    @Expose
    public String id;

    @SerializedName("Title")
    @Expose
    public String title;

    @SerializedName("ProfileID")
    @Expose
    public String profileID;

    @SerializedName("EventHTML")
    @Expose
    public String eventHtml;

    @SerializedName("Description")
    @Expose
    public String description;

    /**
     * Start and end dates stay as the raw strings from the response; nothing here parses them, so
     * their format is whatever the server sends.
     */
    @SerializedName("SDate")
    @Expose
    public String startDate;

    @SerializedName("EDate")
    @Expose
    public String endDate;

    @SerializedName("ItemStatus")
    @Expose
    public String itemStatus;



    @SerializedName("EventURL")
    @Expose
    public String url;


    @SerializedName("VerticalLogo")
    @Expose
    private String verticalLogo;


    @SerializedName("IsCall")
    @Expose
    public String isCall;

    @SerializedName("IsContactUs")
    @Expose
    public String isContactUs;

    @SerializedName("IsVisible")
    @Expose
    public String isVisible;

    /**
     * Defaults to an empty string, and that value remains when the ItemOrderNumber key is absent.
     * Gson builds the object through the class's implicit no-argument constructor, so field
     * initializers run.
     */
    @SerializedName("ItemOrderNumber")
    @Expose
    public String itemOrderNumber="";

    /**
     * Unlike its neighbours, this field name is capitalized; setItemPublishedMessage assigns it
     * without this because the lowercase parameter name does not shadow it.
     */
    @SerializedName("ItemPublishedMessage")
    @Expose
    public String ItemPublishedMessage;

    /**
     * These four Date fields have no Gson annotations; the SDate and EDate keys are bound to
     * startDate and endDate instead, so these stay null until a setter is called.
     */
    public Date sDateForSort;
    public Date eDateForSort;

    /**
     * A second pair kept apart from the sort keys; the class never copies one pair into the other,
     * so each pair must be set on its own.
     */
    public Date sDate;
    public Date eDate;

    public Date getsDateForSort() {
        return sDateForSort;
    }

    public void setsDateForSort(Date sDateForSort) {
        this.sDateForSort = sDateForSort;
    }

    public Date geteDateForSort() {
        return eDateForSort;
    }

    public void seteDateForSort(Date eDateForSort) {
        this.eDateForSort = eDateForSort;
    }

    public Date getsDate() {
        return sDate;
    }

    public void setsDate(Date sDate) {
        this.sDate = sDate;
    }

    public Date geteDate() {
        return eDate;
    }

    public void seteDate(Date eDate) {
        this.eDate = eDate;
    }

    public String getItemPublishedMessage() {
        return ItemPublishedMessage;
    }

    public void setItemPublishedMessage(String itemPublishedMessage) {
        ItemPublishedMessage = itemPublishedMessage;
    }

    public String getIsCall() {
        return isCall;
    }

    public void setIsCall(String isCall) {
        this.isCall = isCall;
    }

    public String getIsContactUs() {
        return isContactUs;
    }

    public void setIsContactUs(String isContactUs) {
        this.isContactUs = isContactUs;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getItemOrderNumber() {
        return itemOrderNumber;
    }

    public void setItemOrderNumber(String itemOrderNumber) {
        this.itemOrderNumber = itemOrderNumber;
    }

    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }






    public String getEventHtml() {
        return eventHtml;
    }

    public void setEventHtml(String eventHtml) {
        this.eventHtml = eventHtml;
    }





    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVerticalLogo() {
        return verticalLogo;
    }

    public void setVerticalLogo(String verticalLogo) {
        this.verticalLogo = verticalLogo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getUserModuleID() {
        return userModuleID;
    }

    public void setUserModuleID(int userModuleID) {
        this.userModuleID = userModuleID;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
