/*
 * Describes one entry of the item list in a private call button add-ons reply, which Gson fills
 * field by field from the JSON keys named in the annotations. Most values, including the
 * Is-prefixed flags and the ids, stay as the strings sent; only FormID and SurveyID are ints. Two
 * accessors reshape data: getProfileId trims on read and setModifyDate rewrites slashes on write.
 * Gson reads and writes the fields directly, so neither accessor runs during parsing.
 */
package com.jalbevo.uspdhub.models.privatecallbuttonadonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivateCallbuttonAddOnsItems {

    /**
     * Receives the JSON ItemOrderNumber key as text; the Integer itemOrderNumber further down is a
     * separate field.
     */
    @SerializedName("ItemOrderNumber")
    @Expose
    private String itemOrderNumberStr;

    /**
     * Flags like this are kept as raw strings, and no conversion to boolean happens in this class,
     * so any check must compare the text.
     */
    @SerializedName("IsUploadImage")
    @Expose
    private String IsUploadImage;

    public String getItemOrderNumberStr() {
        return itemOrderNumberStr;
    }

    public void setItemOrderNumberStr(String itemOrderNumberStr) {
        this.itemOrderNumberStr = itemOrderNumberStr;
    }



    public String getIsUploadImage() {
        return IsUploadImage;
    }

    public void setIsUploadImage(String isUploadImage) {
        IsUploadImage = isUploadImage;
    }

    @SerializedName("IsCustomPredefinedMessage")
    @Expose
    private String IsCustomPredefinedMessage;
    @SerializedName("IsIntiatesPhoneCall")
    @Expose
    private String IsIntiatesPhoneCall;


    /**
     * Defaults to 0 and stays 0 when the reply omits FormID, because Gson builds the object
     * through its no-argument constructor before setting fields; surveyId behaves the same.
     */
    @SerializedName("FormID")
    @Expose
    private int formId=0;

    @SerializedName("SurveyID")
    @Expose
    private int surveyId=0;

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
     * Has no SerializedName, so it is not bound to the ItemOrderNumber key that fills
     * itemOrderNumberStr; it starts null and is set through setItemOrderNumber.
     */
    private Integer itemOrderNumber;

    public Integer getItemOrderNumber() {
        return itemOrderNumber;
    }

    public void setItemOrderNumber(Integer itemOrderNumber) {
        this.itemOrderNumber = itemOrderNumber;
    }

    /**
     * Starts as an empty string, so an omitted ItemStatus key reads back as empty rather than
     * null; an explicit JSON null still overwrites it with null.
     */
    @SerializedName("ItemStatus")
    @Expose
    private String itemStatus="";

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    @SerializedName("CustomID")
    @Expose
    private String customId;
    @SerializedName("ProfileID")
    @Expose
    private String profileId;

    @SerializedName("UserID")
    @Expose
    private String userId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;

    @SerializedName("ThumbUrl")
    @Expose
    private String thumbUrl;
    @SerializedName("EmailDescription")
    @Expose
    private String emailDescription;
    @SerializedName("IsGPSInformation")
    @Expose
    private String isGpsInformation;
    @SerializedName("IsAllPhoneInformation")
    @Expose
    private String isAllPhoneInformation;
    @SerializedName("UserModuleID")
    @Expose
    private String userModuleId;
    @SerializedName("ItemPublishedMessage")
    @Expose
    private String itemPublishedMessage;
    @SerializedName("ModifyDate")
    @Expose
    private String modifyDate;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /**
     * Returns the stored id with surrounding whitespace removed, e.g. " 42 " reads as "42", while
     * the field keeps the padding; profileId must be set first because trim is called on it.
     */
    public String getProfileId() {
        return profileId.trim();
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getEmailDescription() {
        return emailDescription;
    }

    public void setEmailDescription(String emailDescription) {
        this.emailDescription = emailDescription;
    }

    public String getIsGpsInformation() {
        return isGpsInformation;
    }

    public void setIsGpsInformation(String isGpsInformation) {
        this.isGpsInformation = isGpsInformation;
    }

    public String getIsAllPhoneInformation() {
        return isAllPhoneInformation;
    }

    public void setIsAllPhoneInformation(String isAllPhoneInformation) {
        this.isAllPhoneInformation = isAllPhoneInformation;
    }

    public String getUserModuleId() {
        return userModuleId;
    }

    public void setUserModuleId(String userModuleId) {
        this.userModuleId = userModuleId;
    }

    public String getItemPublishedMessage() {
        return itemPublishedMessage;
    }

    public void setItemPublishedMessage(String itemPublishedMessage) {
        this.itemPublishedMessage = itemPublishedMessage;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    /**
     * Replaces every slash with a hyphen, so a/b/c is stored as a-b-c; the argument must not be
     * null. Values Gson writes straight into the field keep their slashes.
     */
    public void setModifyDate(String modifyDate) {
        this.modifyDate =modifyDate.replaceAll("/","-");
    }

    public int getFormId() { return formId; }

    public void setFormId(int formId) { this.formId = formId; }

    public int getSurveyId() { return surveyId; }

    public void setSurveyId(int surveyId) { this.surveyId = surveyId; }
}
