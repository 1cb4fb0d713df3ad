/*
 * Represents one survey record parsed from JSON by Gson, with identity, text, type, status, dates
 * and ordering all held as strings. Two fields, itemStatus and modifyDate, carry no annotations
 * and sit beside the JSON-mapped ones; modifyDate is a Date stored apart from the ModifyDate
 * string, and no method here converts between them.
 */
package com.jalbevo.uspdhub.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Surveys {

    @SerializedName("SurveyID")
    @Expose
    private String SurveyID;
    @SerializedName("Description")
    @Expose
    private String Description;
    @SerializedName("SurveyType")
    @Expose
    private String SurveyType;
    @SerializedName("ThanksMessage")
    @Expose
    private String ThanksMessage;
    /**
     * ExDate and SurveyCompletedDate are raw strings; no date format is checked or parsed here.
     */
    @SerializedName("ExDate")
    @Expose
    private String ExDate;
    @SerializedName("SurveyStatus")
    @Expose
    private String SurveyStatus;
    @SerializedName("SurveyCompletedDate")
    @Expose
    private String SurveyCompletedDate;
    @SerializedName("SurveyName")
    @Expose
    private String SurveyName;
    /**
     * QCount is a string, so comparing two values as text puts "10" before "9"; parse it before
     * numeric use.
     */
    @SerializedName("QCount")
    @Expose
    private String QCount;
    @SerializedName("UserModuleID")
    @Expose
    private String UserModuleID;
    @SerializedName("ProfileID")
    @Expose
    private String profileId;
    /**
     * Public as well as reachable through its getter and setter, so writes need not go through the
     * setter; as a string, sorting by it as text places "10" ahead of "2".
     */
    @SerializedName("ItemOrderNumber")
    @Expose
    public String itemOrderNumber;
    private String itemStatus;
    /**
     * Unannotated Date that the ModifyDate key does not populate; it stays null until assigned
     * through setModifyDate or the public field.
     */
    public Date modifyDate;
    @SerializedName("ModifyDate")
    @Expose
    public String modifyDateStr;

    public String getModifyDateStr() {
        return modifyDateStr;
    }

    public void setModifyDateStr(String modifyDateStr) {
        this.modifyDateStr = modifyDateStr;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getItemOrderNumber() {
        return itemOrderNumber;
    }

    public void setItemOrderNumber(String itemOrderNumber) {
        this.itemOrderNumber = itemOrderNumber;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setSurveyID(String SurveyID) {
        this.SurveyID = SurveyID;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setSurveyType(String SurveyType) {
        this.SurveyType = SurveyType;
    }

    public void setThanksMessage(String ThanksMessage) {
        this.ThanksMessage = ThanksMessage;
    }

    public void setExDate(String ExDate) {
        this.ExDate = ExDate;
    }

    public void setSurveyStatus(String SurveyStatus) {
        this.SurveyStatus = SurveyStatus;
    }

    public void setSurveyCompletedDate(String SurveyCompletedDate) {
        this.SurveyCompletedDate = SurveyCompletedDate;
    }

    public String getSurveyCompletedDate() {
        return SurveyCompletedDate;
    }

    public String getSurveyName() {
        return SurveyName;
    }

    public void setSurveyName(String surveyName) {
        SurveyName = surveyName;
    }

    public String getSurveyID() {
        return SurveyID;
    }

    public String getDescription() {
        return Description;
    }

    public String getSurveyType() {
        return SurveyType;
    }

    public String getThanksMessage() {
        return ThanksMessage;
    }

    public String getExDate() {
        return ExDate;
    }

    public String getSurveyStatus() {
        return SurveyStatus;
    }

}
