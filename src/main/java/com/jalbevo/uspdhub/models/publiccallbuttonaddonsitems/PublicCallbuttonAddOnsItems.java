/*
 * Holds one public call button item from the "Items" list, filled by Gson from the JSON keys named
 * in each @SerializedName. It has the same core fields as PrivateSmartConnect but lacks the
 * location, proximity, visibility and attached-form ones. Unlike in PrivateSmartConnect,
 * IsAnonymous here is bound to a JSON key. Flag fields stay as the strings the server sent. Only
 * getProfileId and setModifyDate change the values they pass through; every other method is a
 * plain accessor.
 */
package com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublicCallbuttonAddOnsItems {


    @SerializedName("UserModuleID")
    @Expose
    private String UserModuleID;
    @SerializedName("ThumbUrl")
    @Expose
    private String ThumbUrl;
    @SerializedName("Title")
    @Expose
    private String Title;
    /**
     * Starts at 0, the value kept when the reply has no "SurveyID"; FormID below behaves the same
     * way.
     */
    @SerializedName("SurveyID")
    @Expose
    private int SurveyID = 0;
    @SerializedName("FormID")
    @Expose
    private int FormID = 0;
    @SerializedName("EmailDescription")
    @Expose
    private String EmailDescription;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("UserID")
    @Expose
    private String UserID;
    @SerializedName("MobileNumber")
    @Expose
    private String MobileNumber;
    @SerializedName("IsGPSInformation")
    @Expose
    private String IsGPSInformation;
    @SerializedName("CustomID")
    @Expose
    private String CustomID;
    /**
     * Raw order number text from the JSON. The int itemOrderNumber below is a separate field, and
     * no method converts between the two.
     */
    @SerializedName("ItemOrderNumber")
    @Expose
    private String ItemOrderNumber;
    /**
     * Empty string by default, so a missing "ItemStatus" key reads as "" and not null.
     */
    @SerializedName("ItemStatus")
    @Expose
    private String ItemStatus = "";
    @SerializedName("ModifyDate")
    @Expose
    private String ModifyDate;
    @SerializedName("IsAllPhoneInformation")
    @Expose
    private String IsAllPhoneInformation;
    @SerializedName("ItemPublishedMessage")
    @Expose
    private String ItemPublishedMessage;
    @SerializedName("IsCustomPredefinedMessage")
    @Expose
    private String IsCustomPredefinedMessage;
    @SerializedName("IsIntiatesPhoneCall")
    @Expose
    private String IsIntiatesPhoneCall;
    @SerializedName("IsUploadImage")
    @Expose
    private String IsUploadImage;
    @SerializedName("AppUserAnonymousType")
    @Expose
    private String AppUserAnonymousType;



    /**
     * Bound to the "IsAnonymous" key, so this value comes from the server reply instead of being
     * set only in code.
     */
    @SerializedName("IsAnonymous")
    @Expose
    private String IsAnonymous;
    private int itemOrderNumber;

    public String getAppUserAnonymousType() {
        return AppUserAnonymousType;
    }

    public void setAppUserAnonymousType(String appUserAnonymousType) {
        AppUserAnonymousType = appUserAnonymousType;
    }

    /**
     * Returns the order number as the JSON text; getItemOrderNumber reads the separate int.
     */
    public String getItemOrderNumberStr() {
        return ItemOrderNumber;
    }

    public void setItemOrderNumberStr(String itemOrderNumberStr) {
        this.ItemOrderNumber = itemOrderNumberStr;
    }


    public String getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public String getIsUploadImage() {
        return IsUploadImage;
    }

    public void setIsUploadImage(String isUploadImage) {
        IsUploadImage = isUploadImage;
    }

    public String getIsCustomPredefinedMessage() {
        return IsCustomPredefinedMessage;
    }

    public void setIsCustomPredefinedMessage(String isCustomPredefinedMessage) {
        IsCustomPredefinedMessage = isCustomPredefinedMessage;
    }

    public String getIsIntiatesPhoneCall() {
        return IsIntiatesPhoneCall;
    }

    public void setIsIntiatesPhoneCall(String isIntiatesPhoneCall) {
        IsIntiatesPhoneCall = isIntiatesPhoneCall;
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
        this.ItemStatus = itemStatus;
    }

    public String getCustomId() {
        return CustomID;
    }

    public void setCustomId(String customId) {
        this.CustomID = customId;
    }

    /**
     * Returns ProfileID without surrounding whitespace, so " 42 " becomes "42". Calling it while
     * ProfileID is null throws NullPointerException.
     */
    public String getProfileId() {
        return ProfileID.trim();
    }

    public void setProfileId(String profileId) {
        this.ProfileID = profileId;
    }

    public String getUserId() {
        return UserID;
    }

    public void setUserId(String userId) {
        this.UserID = userId;
    }
    public String getTitle() {
        return Title;
    }


    public void setTitle(String title) {
        this.Title = title;
    }


    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.MobileNumber = mobileNumber;
    }


    public String getThumbUrl() {
        return ThumbUrl;
    }


    public void setThumbUrl(String thumbUrl) {
        this.ThumbUrl = thumbUrl;
    }


    public String getEmailDescription() {
        return EmailDescription;
    }


    public void setEmailDescription(String emailDescription) {
        this.EmailDescription = emailDescription;
    }


    public String getIsGpsInformation() {
        return IsGPSInformation;
    }


    public void setIsGpsInformation(String isGpsInformation) {
        this.IsGPSInformation = isGpsInformation;
    }


    public String getIsAllPhoneInformation() {
        return IsAllPhoneInformation;
    }


    public void setIsAllPhoneInformation(String isAllPhoneInformation) {
        this.IsAllPhoneInformation = isAllPhoneInformation;
    }


    public String getUserModuleId() {
        return UserModuleID;
    }


    public void setUserModuleId(String userModuleId) {
        this.UserModuleID = userModuleId;
    }


    public String getItemPublishedMessage() {
        return ItemPublishedMessage;
    }


    public void setItemPublishedMessage(String itemPublishedMessage) {
        this.ItemPublishedMessage = itemPublishedMessage;
    }


    public String getModifyDate() {
        return ModifyDate;
    }


    /**
     * Rewrites every "/" as "-", so "a/b" becomes "a-b", and needs a non-null argument. Gson
     * assigns the field directly, so a ModifyDate read from JSON keeps its slashes unless this
     * setter is called afterward.
     */
    public void setModifyDate(String modifyDate) {
        this.ModifyDate = modifyDate.replaceAll("/","-");
    }

    public int getFormId() {
        return FormID;
    }

    public void setFormId(int formId) {
        this.FormID = formId;
    }

    public int getSurveyId() {
        return SurveyID;
    }

    public void setSurveyId(int surveyId) {
        this.SurveyID = surveyId;
    }
}
