/*
 * Describes one item in the "Items" list of PSCAddOnsItemResponse. Most fields are filled by Gson
 * from the JSON keys named in @SerializedName and are read back through plain getters. Flags such
 * as IsClickable or IsVisible arrive as strings and are stored unparsed. Four fields carry no
 * annotations and sit beside the JSON-bound ones, including an int order number next to the string
 * order number from the JSON. Two getters and one setter alter the values they pass, and Gson
 * assigns fields directly, so values parsed from JSON never go through that setter.
 */
package com.jalbevo.uspdhub.models.pscaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrivateSmartConnect {

    @SerializedName("UserModuleID")
    @Expose
    private String UserModuleID;
    @SerializedName("ThumbUrl")
    @Expose
    private String ThumbUrl;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("SurveyID")
    @Expose
    private int SurveyID = 0;
    @SerializedName("FormID")
    @Expose
    private int FormID = 0;
    /**
     * Kept as the string the server sent, like the other Is* flags; nothing in this class
     * interprets it, so each caller decides what the text means.
     */
    @SerializedName("IsClickable")
    @Expose
    private String IsClickable;
    @SerializedName("IsVisible")
    @Expose
    private String IsVisible;
    @SerializedName("RadiusType")
    @Expose
    private String RadiusType;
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
    @SerializedName("ItemOrderNumber")
    @Expose
    private String ItemOrderNumber;
    @SerializedName("ItemStatus")
    @Expose
    private String ItemStatus = "";
    @SerializedName("ModifyDate")
    @Expose
    private String ModifyDate;
    @SerializedName("LocationDescription")
    @Expose
    private String LocationDescription;
    @SerializedName("IsAllPhoneInformation")
    @Expose
    private String IsAllPhoneInformation;
    @SerializedName("ItemPublishedMessage")
    @Expose
    private String ItemPublishedMessage;
    @SerializedName("LocationGPS_Details")
    @Expose
    private String LocationGPS_Details;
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
    @SerializedName("ProximityRadius")
    @Expose
    private String ProximityRadius;
    @SerializedName("QRCodeGPSDetails")
    @Expose
    private String QRCodeGPSDetails;
    @SerializedName("IsLocationProximityOn")
    @Expose
    private String IsLocationProximityOn;
    @SerializedName("IsMessageMandatory")
    @Expose
    private String IsMessageMandatory;
    @SerializedName("AttachedForms")
    @Expose
    private List<AttachedForm> attachedFormsArray = null;


    private String IsAnonymous;


    /**
     * Differs from the String ItemOrderNumber only by letter case, which makes it a separate
     * field; it holds 0 until setItemOrderNumber assigns it.
     */
    private int itemOrderNumber;
    private String lastScannedDate;

    /**
     * A plain string set through setAttachedForms, with no link to attachedFormsArray.
     */
    private String attachedForms;

    public String getIsClickable() {
        return IsClickable;
    }

    public void setIsClickable(String isClickable) {
        IsClickable = isClickable;
    }

    public String getIsVisible() {
        return IsVisible;
    }

    public void setIsVisible(String isVisible) {
        IsVisible = isVisible;
    }

    /**
     * Never returns null: a date that was never set comes back as "", so callers can compare or
     * display it without a null check.
     */
    public String getLastScannedDate() {
        return lastScannedDate != null ? lastScannedDate : "";
    }

    public void setLastScannedDate(String lastScannedDate) {
        this.lastScannedDate = lastScannedDate;
    }

    public String getProximityRadius() {
        return ProximityRadius;
    }

    public void setProximityRadius(String proximityRadius) {
        ProximityRadius = proximityRadius;
    }

    public String getIsLocationProximityOn() {
        return IsLocationProximityOn;
    }

    public void setIsLocationProximityOn(String isLocationProximityOn) {
        IsLocationProximityOn = isLocationProximityOn;
    }

    public String getIsMessageMandatory() {
        return IsMessageMandatory;
    }

    public void setIsMessageMandatory(String isMessageMandatory) {
        IsMessageMandatory = isMessageMandatory;
    }

    public String getRadiusType() {
        return RadiusType;
    }

    public void setRadiusType(String radiusType) {
        RadiusType = radiusType;
    }

    public String getqRCodeGPSDetails() {
        return QRCodeGPSDetails;
    }

    public void setqRCodeGPSDetails(String qRCodeGPSDetails) {
        this.QRCodeGPSDetails = qRCodeGPSDetails;
    }

    /**
     * Returns the order number exactly as the JSON sent it, as text; getItemOrderNumber reads the
     * separate int field instead.
     */
    public String getItemOrderNumberStr() {
        return ItemOrderNumber;
    }

    public void setItemOrderNumberStr(String itemOrderNumberStr) {
        this.ItemOrderNumber = itemOrderNumberStr;
    }

    public String getAppUserAnonymousType() {
        return AppUserAnonymousType;
    }

    public void setAppUserAnonymousType(String appUserAnonymousType) {
        AppUserAnonymousType = appUserAnonymousType;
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

    /**
     * Returns the unannotated int field, not the JSON "ItemOrderNumber" text.
     */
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
     * Strips surrounding whitespace, so " 42 " comes back as "42". ProfileID must be non-null
     * here, because trim() on null throws NullPointerException.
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
     * Replaces every "/" with "-", so "a/b/c" is stored as "a-b-c". replaceAll takes a regex, and
     * "/" has no special meaning there. A null argument throws NullPointerException. Gson writes
     * the field directly, so a ModifyDate parsed from JSON keeps its slashes unless this setter
     * runs afterward.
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

    public String getAttachedForms() {
        return attachedForms;
    }

    public void setAttachedForms(String attachedForms) {
        this.attachedForms = attachedForms;
    }

    public String getLocationDescription() {
        return LocationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        this.LocationDescription = locationDescription;
    }

    public String getLocationGPS_Details() {
        return LocationGPS_Details;
    }

    public void setLocationGPS_Details(String locationGPS_Details) {
        this.LocationGPS_Details = locationGPS_Details;
    }


    /**
     * Returns null when the reply had no "AttachedForms", so callers need a null check before
     * iterating.
     */
    public List<AttachedForm> getAttachedFormsArray() {
        return attachedFormsArray;
    }
}
